/*
 * Copies the generated resource ids into constants; the private constructor keeps the class from
 * being instantiated.
 */
package app.core;

/** The native ad views of activity_main. */
public final class ViewIds {
    public static final int smallTemplate_id = R.id.small_template;
    public static final int mediumTemplate_id = R.id.medium_template;
    public static final int templateContainer_id = R.id.template_container;
    public static final int closeButton_id = R.id.close_button;

    private ViewIds() {
    }
}
