package de.callarex.filmklappe;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Counts one input up on an upward fling: "7" becomes "8", an empty field becomes "1", and text
 * that is no number stays as it is. The field's TextWatcher carries the new value on.
 */
public class SwipeDetector extends GestureDetector.SimpleOnGestureListener {
  private final EditText editText;

  public SwipeDetector(EditText editText) {
    this.editText = editText;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    // Upward means the finger moved up more than sideways.
    if (e1 == null || e2.getY() >= e1.getY() || Math.abs(e2.getY() - e1.getY()) < Math.abs(e2.getX() - e1.getX())) {
      return false;
    }
    String text = editText.getText().toString();
    try {
      editText.setText(String.valueOf(Integer.parseInt(text) + 1));
    } catch (NumberFormatException e) {
      if (text.isEmpty()) {
        editText.setText("1");
      }
    }
    return true;
  }
}
