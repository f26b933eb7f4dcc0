/*
 * Drives a film slate screen. The scene, shot, take, fps, lens, LUT and title fields stay in sync
 * with a shared MainViewModel: TextWatchers push edits in, and Observers push values back. Tapping
 * either slate half runs prepareClap, which raises the alarm volume, swings the top half open and
 * starts a countdown whose final 250 ms close it again. clap then plays the sound, flashes the
 * background, records the clap time and shows the time of day or a running elapsed time. A tap on
 * the reset overlay leads, directly or through the shot log sheet, to resetClap, which undoes all
 * of this. onResume loads the sound, applies preferences and may register a remote trigger
 * receiver, which onPause unregisters.
 */
package de.callarex.filmklappe;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import de.callarex.filmklappe.MainViewModel.details;
import de.callarex.filmklappe.MainViewModel.symbols;

import java.util.Objects;

import java.io.IOException;
import java.util.Locale;

public class ClapFragment extends Fragment {
  private MainViewModel mMainViewModel;
  private NavController navController;

  /**
   * reset is the overlay shown from prepareClap until resetClap; its visibility also tells the
   * remote receiver that a clap is in progress.
   */
  private ConstraintLayout parent, reset;
  private ImageView slateTop, slateBottom;
  private EditText film, scene, shot, take, fps, lens, lut, notes;
  private ImageButton take_shot_log, settings, saves, manualsave, clear;
  private ImageView sound, inoutside, daynight;

  private TextView countdown, datumLabel, sceneLabel, shotLabel, takeLabel, fpsLabel, lensLabel, lutLabel;

  /**
   * Alarm usage means playback loudness follows STREAM_ALARM, the stream that adjustVolumn sets.
   * The pool lives as long as the fragment and is released in onDestroy.
   */
  private final SoundPool soundPool = new SoundPool.Builder()
      .setMaxStreams(5)
      .setAudioAttributes(new AudioAttributes.Builder()
          .setUsage(AudioAttributes.USAGE_ALARM)
          .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
          .build())
      .build();
  /**
   * ID from the latest soundPool.load in onResume; the previous sound is unloaded before each new
   * load.
   */
  private int soundId;
  /**
   * volatile because it is written on the thread started in clap and read on the main thread by
   * resetClap to stop playback.
   */
  private volatile int streamId;
  /**
   * -1 means no level is saved, so resetVolumn restores nothing until adjustVolumn has run; it
   * goes back to -1 once restored.
   */
  private int defaultVolumn = -1;

  private ObjectAnimator animUp, animClap;
  private CountDownTimer countDownTimer;
  /**
   * new Handler() binds to the Looper of the thread that constructs the fragment. It carries the
   * elapsed-time ticker, and removeCallbacksAndMessages(null) on it is how that ticker is stopped.
   */
  private final Handler handler = new Handler();
  private final Runnable runClap = new Runnable() {
    // Runs on a fresh thread from clap: plays soundId at full left and right volume, priority 1,
    // no loop (0) and normal rate (1).
    @Override
    public void run() {
      streamId = soundPool.play(soundId, 1, 1, 1, 0, 1);
    }
  };

  /**
   * transitionDrawable fades the background from white to grey after a clap; red, green and blue
   * are the video-signal field backgrounds set in clap and cleared in resetClap.
   */
  TransitionDrawable transitionDrawable;
  Drawable red, green, blue;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View v = inflater.inflate(R.layout.fragment_clap, container, false);

    // Scoped to the activity, so this is the same ViewModel instance that other fragments of the
    // activity get.
    mMainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
    // Looked up from the activity's navhost view, which must already exist when this view is
    // created.
    navController = Navigation.findNavController(requireActivity().findViewById(R.id.navhost));

    parent = v.findViewById(R.id.parent);
    reset = v.findViewById(R.id.resetClick);

    slateTop = v.findViewById(R.id.slate_top);
    slateBottom = v.findViewById(R.id.slate_bottom);

    film = v.findViewById(R.id.filmTitle);
    countdown = v.findViewById(R.id.countdown);
    datumLabel = v.findViewById(R.id.datumLabel);
    sceneLabel = v.findViewById(R.id.sceneLabel);
    shotLabel = v.findViewById(R.id.shotLabel);
    takeLabel = v.findViewById(R.id.takeLabel);
    fpsLabel = v.findViewById(R.id.fpsLabel);
    lensLabel = v.findViewById(R.id.lensLabel);
    lutLabel = v.findViewById(R.id.lutLabel);
    scene = v.findViewById(R.id.scene);
    shot = v.findViewById(R.id.shot);
    take = v.findViewById(R.id.take);
    fps = v.findViewById(R.id.fps);
    lens = v.findViewById(R.id.lens);
    lut = v.findViewById(R.id.lut);
    notes = v.findViewById(R.id.notesText);
    take_shot_log = v.findViewById(R.id.takeShotLog);

    // Autosave film project details
    film.setOnEditorActionListener((v13, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        if(mMainViewModel.autoSave(requireContext())) {
          mMainViewModel.newFilmProject(film.getText().toString());
        }
      }
      return false;
    });
    film.setOnFocusChangeListener((v12, hasFocus) -> {
      if (hasFocus) {
        return;
      }
      if(mMainViewModel.autoSave(requireContext())) {
        mMainViewModel.newFilmProject(film.getText().toString());
      }
    });

    sound = v.findViewById(R.id.sound);
    inoutside = v.findViewById(R.id.inoutside);
    daynight = v.findViewById(R.id.daynight);

    // Navigation
    settings = v.findViewById(R.id.settings);
    settings.setOnClickListener(v1 -> navController.navigate(R.id.action_clapFragment_to_settingsFragment));

    saves = v.findViewById(R.id.saves);
    saves.setOnClickListener(v14 -> {
      // The saved projects screen opens only for pro users; everyone else is sent to the pro
      // screen.
      if (mMainViewModel.isPro()) {
        navController.navigate(R.id.action_clapFragment_to_savedFragment);
      } else {
        navController.navigate(R.id.action_clapFragment_to_proFragment);
      }
    });

    manualsave = v.findViewById(R.id.manualsave);
    manualsave.setOnClickListener(v15 -> {
      mMainViewModel.newFilmProject(film.getText().toString());
      mMainViewModel.updateFilmProject();
    });

    clear = v.findViewById(R.id.clear);
    // autoUpdateFilmProject runs before clearAll so the project can take the current values before
    // they are wiped. notes has no watcher or observer here, so it is cleared directly.
    clear.setOnClickListener(v16 -> {
      mMainViewModel.autoUpdateFilmProject(requireContext());
      mMainViewModel.clearAll();
      notes.setText("");
    });

    // OnClickListeners for symbols
    sound.setOnClickListener(SwitchSymbol(symbols.SOUND, sound));
    inoutside.setOnClickListener(SwitchSymbol(symbols.INSIDEOUT, inoutside));
    daynight.setOnClickListener(SwitchSymbol(symbols.DAYNIGHT, daynight));

    // OnClickListeners for Labels and values
    sceneLabel.setOnClickListener(EditLabel("scene"));
    shotLabel.setOnClickListener(EditLabel("shot"));
    takeLabel.setOnClickListener(EditLabel("take"));
    fpsLabel.setOnClickListener(EditLabel("fps"));
    lensLabel.setOnClickListener(EditLabel("lens"));
    lutLabel.setOnClickListener(EditLabel("lut"));

    // Every change is pushed to the ViewModel, including changes made by the observers below.
    scene.addTextChangedListener(WatchTextInput(details.SCENE));
    shot.addTextChangedListener(WatchTextInput(details.SHOT));
    take.addTextChangedListener(WatchTextInput(details.TAKE));
    fps.addTextChangedListener(WatchTextInput(details.FPS));
    lens.addTextChangedListener(WatchTextInput(details.LENS));
    lut.addTextChangedListener(WatchTextInput(details.LUT));
    film.addTextChangedListener(WatchTextInput(details.FILMTIT));

    // Set the inputs / ClapFragment field to the getters of the ViewModel
    mMainViewModel.getScene().observe(getViewLifecycleOwner(), binding(scene));
    mMainViewModel.getShot().observe(getViewLifecycleOwner(), binding(shot));
    mMainViewModel.getTake().observe(getViewLifecycleOwner(), binding(take));
    mMainViewModel.getFps().observe(getViewLifecycleOwner(), binding(fps));
    mMainViewModel.getLens().observe(getViewLifecycleOwner(), binding(lens));
    mMainViewModel.getLut().observe(getViewLifecycleOwner(), binding(lut));
    mMainViewModel.getFilmtitle().observe(getViewLifecycleOwner(), binding(film));

    // Allow swipe up to change value
    scene.setOnTouchListener(SwipeUp(scene));
    shot.setOnTouchListener(SwipeUp(shot));
    take.setOnTouchListener(SwipeUp(take));

    // Hide keyboard on background taps
    parent.setOnClickListener(v17 -> {
      parent.requestFocus();
      hideKeyboard(requireActivity());
    });

    // Slate actions
    slateTop.setOnClickListener(prepareClapOnClickListener());
    slateBottom.setOnClickListener(prepareClapOnClickListener());

    // Dialoges
    countdown.setOnClickListener(v18 -> mMainViewModel.CountdownDialog(requireActivity()).setOnDismissListener(dialog -> loadLabels()).show());
    datumLabel.setOnClickListener(v19 -> mMainViewModel.DateFormatDialog(requireActivity()).setOnDismissListener(dialog -> loadLabels()).show());

    take_shot_log.setOnClickListener(v110 -> showShotLogEntry());

    // Must run after every view above is found, because it writes to labels, inputs and symbol
    // images.
    loadLabels();

    // Layer 0 is white and layer 1 is grey; startTransition in clap fades from the first to the
    // second.
    transitionDrawable = new TransitionDrawable(new Drawable[]{
        new ColorDrawable(ResourcesCompat.getColor(getResources(), R.color.colorWhite, null)),
        new ColorDrawable(ResourcesCompat.getColor(getResources(), R.color.colorGrey, null))
    });
    red = new ColorDrawable(ResourcesCompat.getColor(getResources(), R.color.colorRed, null));
    // Unlike red and blue, green is a drawable, so shot keeps its separator line, matching the
    // plain separator restored in resetClap.
    green = ResourcesCompat.getDrawable(getResources(), R.drawable.vertical_line_seperator_white_2dp_green, null);
    blue = new ColorDrawable(ResourcesCompat.getColor(getResources(), R.color.colorBlue, null));
    return v;
  }

  private Observer<String> binding(EditText editText) {
    // Objects.equals compares the current text with the new value; for example, with "12" shown
    // and "12" posted, nothing is set and the watcher stays silent.
    return s -> {
      if (!Objects.equals(editText.getText().toString(), s)) {
        editText.setText(s);
      }
    };
  }

  /**
   * opens the label input dialog for the given key
   */

  private View.OnClickListener EditLabel(final String key) {
    return v -> mMainViewModel.LabelInputDialog(key, requireActivity()).setOnDismissListener(dialog -> loadLabels()).show();
  }

  /**
   * allow swipe up for input detail change
   */

  private View.OnTouchListener SwipeUp(EditText editText) {
    // Every touch is fed to a gesture detector wrapping SwipeDetector for this field. Returning
    // false lets the EditText still handle the touch itself, for example for focus and the cursor.
    GestureDetectorCompat swipeUpListener = new GestureDetectorCompat(requireActivity(), new SwipeDetector(editText));
    return (view, motionEvent) -> {
      swipeUpListener.onTouchEvent(motionEvent);
      return false;
    };
  }

  /**
   * symbol switch setups
   */

  private View.OnClickListener SwitchSymbol(final symbols key, final ImageView imageView) {
    // The symbol is advanced in the ViewModel first and its drawable is read back afterwards, so
    // the image always shows the ViewModel's state.
    return view -> {
      mMainViewModel.nextSymbol(key);
      imageView.setImageResource(mMainViewModel.getSymbol(key));
    };
  }

  /**
   * ClapFragment field - ViewModel - auto save setter
   */

  private TextWatcher WatchTextInput(final details detailID) {
    return new TextWatcher() {
      public void afterTextChanged(Editable s) {
      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      public void onTextChanged(CharSequence s, int start, int before, int count) {
        mMainViewModel.updateDetail(detailID, s.toString(), requireContext());
      }
    };
  }

  /**
   * Rereads labels, input type, symbols, date and countdown from the ViewModel. It runs on
   * creation, after each dialog closes and in resetClap.
   */
  private void loadLabels() {
    sceneLabel.setText(mMainViewModel.sceneLabel(requireActivity()).toUpperCase());
    shotLabel.setText(mMainViewModel.shotLabel(requireActivity()).toUpperCase());
    takeLabel.setText(mMainViewModel.takeLabel(requireActivity()).toUpperCase());
    fpsLabel.setText(mMainViewModel.fpsLabel(requireActivity()));
    lensLabel.setText(mMainViewModel.lensLabel(requireActivity()));
    lutLabel.setText(mMainViewModel.lutLabel(requireActivity()));

    scene.setInputType(mMainViewModel.inputType(requireActivity()));
    shot.setInputType(mMainViewModel.inputType(requireActivity()));
    take.setInputType(mMainViewModel.inputType(requireActivity()));

    sound.setImageResource(mMainViewModel.getSymbol(symbols.SOUND));
    inoutside.setImageResource(mMainViewModel.getSymbol(symbols.INSIDEOUT));
    daynight.setImageResource(mMainViewModel.getSymbol(symbols.DAYNIGHT));

    datumLabel.setText(mMainViewModel.today(requireContext()));
    // The cast to float keeps the fraction: 1500 ms becomes "1.500", where long division would
    // give 1. Locale.US forces a dot as the decimal separator.
    countdown.setText(String.format(Locale.US, "%.3f", (float) mMainViewModel.getCountdownInMS() / 1000));
  }

  /**
   * prepares the clap with an animation
   */

  private View.OnClickListener prepareClapOnClickListener() {
    return v -> prepareClap();
  }

  private void prepareClap() {
    hideKeyboard(requireActivity());
    // Show the "reset" background
    reset.setVisibility(View.VISIBLE);
    // Clears the previous reset listener so a tap during the countdown does nothing; clap installs
    // a new one.
    reset.setOnClickListener(null);

    // Move focus to the background
    parent.requestFocus();
    // adjustVolumn stores the current alarm volume in defaultVolumn before changing it.
    adjustVolumn();

    // Translation upwards (translational animation)
    animUp = ObjectAnimator.ofFloat(slateTop, View.TRANSLATION_Y, 0, -slateTop.getHeight());
    if (smallLand()) {
      animUp = ObjectAnimator.ofFloat(slateTop, View.TRANSLATION_X, 0, -slateTop.getWidth());
    }
    animUp.setInterpolator(new AccelerateInterpolator());
    // Opening takes a tenth of the countdown, so 3000 ms gives 300 ms. With a zero countdown the
    // opening animation is skipped.
    animUp.setDuration(mMainViewModel.getCountdownInMS() / 10);
    if (mMainViewModel.getCountdownInMS() > 0) {
      animUp.start();
    }

    // Translation downwards = clapping and the end of the countdown
    animClap = ObjectAnimator.ofFloat(slateTop, View.TRANSLATION_Y, -slateTop.getHeight(), 0);
    if (smallLand()) {
      animClap = ObjectAnimator.ofFloat(slateTop, View.TRANSLATION_X, -slateTop.getWidth(), 0);
    }
    animClap.setInterpolator(new AccelerateInterpolator());
    int precision = 10;
    // Ticks about every 10 ms. With a 3000 ms countdown, the first tick at or below 250 ms left,
    // say 243, starts animClap with 243 ms so the slate shuts as the timer ends. isStarted keeps
    // it from being restarted on later ticks.
    countDownTimer = new CountDownTimer(mMainViewModel.getCountdownInMS(), precision) {
      public void onTick(long millisUntilFinished) {
        countdown.setText(String.format(Locale.US, "%.3f", (float) millisUntilFinished / 1000));
        if (millisUntilFinished <= 250 && !animClap.isStarted()) {
          animClap.setDuration(millisUntilFinished);
          animClap.start();
        }
      }

      public void onFinish() {
        clap();
      }
    }.start();
  }

  /**
   * clap and elapsed time
   */

  private void clap() {
    // Play sound
    new Thread(runClap).start();

    // Change background color with transition
    parent.setBackground(transitionDrawable);
    transitionDrawable.startTransition(1000);

    // With video signal on, the three fields get solid red, green and blue backgrounds until
    // resetClap.
    if (mMainViewModel.videoSignal(requireContext())) {
      scene.setBackground(red);
      shot.setBackground(green);
      take.setBackground(blue);
    }

    // Set global time and start timer
    mMainViewModel.setClapTime();
    // Display & measure
    if (mMainViewModel.tOD(requireContext())) {
      countdown.setText(mMainViewModel.getClapTOD());
    } else {
      // Reposts itself every 1000 ms until removeCallbacksAndMessages(null) runs in
      // showShotLogEntry, resetClap or onDestroy. The text update is routed through the main
      // executor.
      handler.post(new Runnable() {
        @Override
        public void run() {
          ContextCompat.getMainExecutor(requireContext())
              .execute(() -> countdown.setText(mMainViewModel.getElapsedTime()));
          handler.postDelayed(this, 1000);
        }
      });
    }
    // Show shot log entry if pref is on
    if (mMainViewModel.shotLogPref(requireContext())) {
      if (mMainViewModel.isFilmProjectLoaded()) {
        take_shot_log.setVisibility(View.VISIBLE);
      }
    }
    reset.setOnClickListener(v -> {
      if (mMainViewModel.shotLogPref(requireContext())) {
        if (mMainViewModel.isFilmProjectLoaded()) {
          showShotLogEntry();
        } else {
          resetClap();
        }
      } else {
        resetClap();
      }
    });
  }

  private void showShotLogEntry () {
    // Stops the elapsed-time ticker first, so the display freezes while the entry sheet is open.
    handler.removeCallbacksAndMessages(null);
    // The log entry is built from the notes text, and its returned ID is passed to the sheet,
    // which calls resetClap through the callback.
    long shotLogId = mMainViewModel.shotToLog(notes.getText().toString());
    mMainViewModel.ShotLogEntrySheet(requireActivity(), shotLogId, () -> {
      resetClap();
      return null;
    });
  }

  /**
   *  remove clapping background and reset clap sheet
   */

  private void resetClap() {
    // Stop sound
    soundPool.stop(streamId);
    // Reset volumn level
    resetVolumn();
    // Change background 
    parent.setBackgroundResource(R.color.colorDark);
    reset.setVisibility(View.GONE);
    // Hide shot log entry
    take_shot_log.setVisibility(View.GONE);
    // Stop timer
    handler.removeCallbacksAndMessages(null);
    // Auto inc. numeric values
    mMainViewModel.autoInc(requireContext());
    // Reset input backgrounds and update labels
    scene.setBackgroundResource (android.R.color.transparent);
    shot.setBackgroundResource (R.drawable.vertical_line_seperator_white_2dp);
    take.setBackgroundResource (android.R.color.transparent);
    loadLabels();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Load sound
    try {
      // The sound file comes from the assets raw folder under the name the ViewModel returns. If
      // openFd throws, the unload below is skipped, so the previously loaded sound stays in use.
      AssetFileDescriptor afd = requireActivity().getAssets().openFd("raw/" + mMainViewModel.soundName(requireContext()));
      soundPool.unload(soundId);
      soundId = soundPool.load(afd, 1);
      afd.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    // Apply preferences
    adjustForPreferences();
    // Enable remote trigger
    if (mMainViewModel.remote(requireContext())) {
      // The receiver is registered only while the remote preference is on, and listens for the
      // action named by R.string.trigger_key.
      LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(mReceiver, new IntentFilter(getResources().getString(R.string.trigger_key)));
    }
  }

  /**
   * Adjust screen on settings & ScreenOrientaion & Manual Save & Video Signal
   */

  private void adjustForPreferences() {
    // Screen on
    if (mMainViewModel.keepOn(requireContext())) {
      requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    } else {
      requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    // Screen Orientation
    requireActivity().setRequestedOrientation(mMainViewModel.orientaion(requireContext()));
    // Manual Save
    if (!mMainViewModel.autoSave(requireContext())) {
      // The manual save button is shown only when autoSave is off, since the title listeners
      // create projects on their own otherwise.
      manualsave.setVisibility(View.VISIBLE);
    } else {
      manualsave.setVisibility(View.GONE);
    }
    // Video Signal
    if (mMainViewModel.videoSignal(requireContext())) {
      int VideoSignal = R.drawable.ic_stripes_rgb;
      // Landscape variants of the stripe images match the sideways animation that smallLand
      // selects.
      if (smallLand()) {
        VideoSignal = R.drawable.ic_stripes_rgb_land;
      }
      slateTop.setImageResource(VideoSignal);
      slateBottom.setImageResource(VideoSignal);
    } else {
      int VideoSignal = R.drawable.ic_stripes_white;
      if (smallLand()) {
        VideoSignal = R.drawable.ic_stripes_white_land;
      }
      slateTop.setImageResource(VideoSignal);
      slateBottom.setImageResource(VideoSignal);
    }
  }

  // Analyse if phone size is small enough to have a different clapping animation
  private Boolean smallLand() {
    // True in landscape on any screen size class except XLARGE. For example, a NORMAL phone in
    // landscape gives true, an XLARGE tablet in landscape gives false, and any portrait screen
    // gives false.
    return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE;
  }

  public static void hideKeyboard(Activity activity) {
    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
    View currentFocusedView = activity.getCurrentFocus();
    // With nothing focused, a throwaway View gives getWindowToken something to be called on.
    if (currentFocusedView == null) {
      currentFocusedView = new View(activity);
    }
    inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
  }

  /**
   * Adjust volumn for motion picten sound
   */

  private void adjustVolumn() {
    AudioManager audio_manager = (AudioManager) requireActivity().getSystemService(Context.AUDIO_SERVICE);
    defaultVolumn = audio_manager.getStreamVolume(AudioManager.STREAM_ALARM);
    // The target is max * factor / 100 in integer math. With a max of 7 and a factor of 50 this
    // gives 350 / 100 = 3; multiplying first avoids the 0 that dividing first would give.
    audio_manager.setStreamVolume(
        AudioManager.STREAM_ALARM,
        (audio_manager.getStreamMaxVolume(AudioManager.STREAM_ALARM)) *
            mMainViewModel.volumeFactor(requireContext()) /
            100,
        0);
    // Ringtone mode and speakerphone stay on until resetVolumn restores normal mode.
    audio_manager.setMode(AudioManager.MODE_RINGTONE);
    audio_manager.setSpeakerphoneOn(true);
    // A factor of 0 also mutes the stream; resetVolumn unmutes it.
    if (mMainViewModel.volumeFactor(requireContext()) == 0) {
      audio_manager.setStreamMute(AudioManager.STREAM_ALARM, true);
    }
  }

  private void resetVolumn() {
    if (defaultVolumn >= 0) {
      AudioManager audio_manager = (AudioManager) requireActivity().getSystemService(Context.AUDIO_SERVICE);
      audio_manager.setStreamVolume(AudioManager.STREAM_ALARM, defaultVolumn, 0);
      audio_manager.setMode(AudioManager.MODE_NORMAL);
      audio_manager.setStreamMute(AudioManager.STREAM_ALARM, false);
      audio_manager.setSpeakerphoneOn(false);
      defaultVolumn = -1;
    }
  }

  private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // The remote preference is rechecked on every broadcast. A trigger is ignored while the
      // reset overlay is visible, so a second broadcast cannot restart the countdown during a
      // clap.
      if (mMainViewModel.remote(requireContext())) {
        if (reset.getVisibility() != View.VISIBLE) {
          prepareClap();
        }
      }
    }
  };

  @Override
  public void onPause() {
    super.onPause();
    // Restores the alarm volume if the screen is left mid-clap, since resetClap may never run.
    resetVolumn();
    LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mReceiver);
  }

  @Override
  public void onStop() {
    super.onStop();
    // Auto-update film project on Stop if applicable
    mMainViewModel.autoUpdateFilmProject(requireContext());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    try {
      // soundPool is released first; any cancel that throws skips the ones after it.
      soundPool.release();
      countDownTimer.cancel();
      animClap.cancel();
      animUp.cancel();
      handler.removeCallbacksAndMessages(null);
    } catch (Exception e) {
      // Ignored: timer and animations are unset if no clap was prepared
    }
  }
}
