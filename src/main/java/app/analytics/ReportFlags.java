/*
 * Defines two bit flags and their bitwise-OR union, so FLAG_BOTH equals 0x3.
 */
package app.analytics;

public abstract class ReportFlags {
  public static int FLAG_NONE = 0x0;
  public static int FLAG_FIRST = 0x1;
  public static int FLAG_SECOND = 0x2;
  public static int FLAG_BOTH = FLAG_FIRST | FLAG_SECOND;

}
