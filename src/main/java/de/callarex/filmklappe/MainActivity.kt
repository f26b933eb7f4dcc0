package de.callarex.filmklappe

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Hosts the navigation graph. With the remote trigger setting on, a volume key (what camera
 * remotes send) starts a clap through the broadcast ClapFragment listens for.
 */
class MainActivity : AppCompatActivity() {
    private lateinit var mMainViewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mMainViewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        setContentView(R.layout.activity_main)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) && mMainViewModel.remote(this)) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(getString(R.string.trigger_key)))
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
