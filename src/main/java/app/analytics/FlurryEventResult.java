/*
 * Lists the outcomes an analytics event logging call can report, from recorded to several kinds of
 * rejection.
 */
package app.analytics;

public enum FlurryEventResult
{
  kFlurryEventFailed  ,
  kFlurryEventRecorded,
  kFlurryEventUniqueCountExceeded,
  kFlurryEventParamsCountExceeded,
  kFlurryEventLogCountExceeded,
  kFlurryEventLoggingDelayed,
  kFlurryEventAnalyticsDisabled,
  kFlurryEventParamsMismatched
};
