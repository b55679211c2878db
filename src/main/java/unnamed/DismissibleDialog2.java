/*
 * Abstracts showing, hiding, dismissing and checking a dialog's visibility.
 */
package unnamed;

/**
 * A dialog that can be dismissed.
 */
public interface DismissibleDialog2 {

  /** Dismisses the dialog. */
  void dismiss();

  void show();

  DialogHandle hide();

  boolean isShowing();
}
