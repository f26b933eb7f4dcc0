/*
 * Static factories for the three navigation actions out of the clap screen; each returns an
 * ActionOnlyNavDirections holding only its action ID, with no arguments.
 */
package de.callarex.filmklappe;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class ClapFragmentDirections {
  /**
   * The private constructor stops instantiation, so only the static methods are used.
   */
  private ClapFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionClapFragmentToSettingsFragment() {
    return new ActionOnlyNavDirections(R.id.action_clapFragment_to_settingsFragment);
  }

  @NonNull
  public static NavDirections actionClapFragmentToSavedFragment() {
    return new ActionOnlyNavDirections(R.id.action_clapFragment_to_savedFragment);
  }

  @NonNull
  public static NavDirections actionClapFragmentToProFragment() {
    return new ActionOnlyNavDirections(R.id.action_clapFragment_to_proFragment);
  }
}
