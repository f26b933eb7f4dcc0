/*
 * Shows what pro unlocks and talks to the Play Store's in-app billing service. Creating the view
 * binds the service and wires the buy button. Once the binding connects, the service handle is
 * stored and owned purchases are checked to turn pro on. buy asks the service for a purchase
 * intent and launches it under BUY_REQUEST; onActivityResult sets pro only for a paid answer and
 * then leaves the screen. Until the binding connects, mService is null, so a tap on the button
 * does nothing. Destroying the view unbinds.
 */
package de.callarex.filmklappe

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.android.vending.billing.IInAppBillingService

/**
 * Says what pro unlocks and buys it through the Play Store's billing service. Owned purchases
 * found on opening set pro; the older slate's "developersupported" purchase also marks an
 * original supporter.
 */
class ProFragment : Fragment() {

    private lateinit var mMainViewModel: MainViewModel
    /**
     * Null until onServiceConnected and again after a disconnect; restorePurchases and buy return
     * silently while it is null.
     */
    private var mService: IInAppBillingService? = null
    /**
     * Records whether bindService succeeded, so onDestroyView unbinds only a binding that was
     * made, and only once.
     */
    private var bound = false

    private val mServiceConn = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {
            mService = null
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            mService = IInAppBillingService.Stub.asInterface(service)
            // Runs on every connection, so a reconnect checks the owned purchases again.
            restorePurchases()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_pro, container, false)
        mMainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        // Android 5+ binds explicit service intents only, so the Play Store's package is set.
        val serviceIntent = Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending")
        // Returns false when no Play Store service can be bound; the handle then stays null and
        // the button stays inert.
        bound = requireActivity().bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)
        root.findViewById<Button>(R.id.button2).setOnClickListener { buy() }
        return root
    }

    private fun restorePurchases() {
        // Billing API version 3, in-app items, and a null continuation token, so only the first
        // page of owned items is read; a missing bundle or list ends the method.
        val owned = mService?.getPurchases(3, requireActivity().packageName, "inapp", null)
            ?.getStringArrayList("INAPP_PURCHASE_ITEM_LIST") ?: return
        // Owning DEV_SUPP sets both flags, and owning PRO_KEY sets pro alone; owning neither
        // changes nothing, so pro is never switched off here.
        if (owned.contains(MainViewModel.DEV_SUPP)) {
            mMainViewModel.setOriginalSupporter(true)
            mMainViewModel.setPro(true)
        }
        if (owned.contains(MainViewModel.PRO_KEY)) {
            mMainViewModel.setPro(true)
        }
    }

    private fun buy() {
        // The empty developer payload is passed as is; no service or no BUY_INTENT in the reply
        // means no purchase screen opens.
        val buyIntent = mService?.getBuyIntent(3, requireActivity().packageName, MainViewModel.PRO_KEY, "inapp", "")
            ?.getParcelable<PendingIntent>("BUY_INTENT") ?: return
        // BUY_REQUEST routes the answer back to onActivityResult below, with an empty fill-in
        // Intent and no flag changes.
        startIntentSenderForResult(buyIntent.intentSender, BUY_REQUEST, Intent(), 0, 0, 0, null)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a paid purchase reported by the billing service sets pro.
        if (requestCode == BUY_REQUEST && resultCode == Activity.RESULT_OK && data?.getIntExtra("RESPONSE_CODE", -1) == 0) {
            mMainViewModel.setPro(true)
            // Goes back up from the pro screen; ProTest expects to land on the clap screen.
            Navigation.findNavController(requireActivity().findViewById(R.id.navhost)).navigateUp()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (bound) {
            requireActivity().unbindService(mServiceConn)
            bound = false
        }
    }

    companion object {
        /**
         * The request code that onActivityResult checks; a result under any other code is ignored.
         */
        const val BUY_REQUEST = 1001
    }
}
