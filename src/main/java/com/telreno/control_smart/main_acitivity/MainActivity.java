/*
 * Hosts the app's screens in one fragment container and runs the Bluetooth exchange with the
 * device through a MainCallback. Each change of screen goes through changeCommunication, which
 * records the communication mode, may send a handshake and starts a 5-second retry timer. When an
 * answer is complete, finishCommunication switches on the current mode and hands the result to the
 * fragment last set by addFragment or onBackPressed. While the activity is paused, answers are
 * parked and replayed in onResume. In demo mode no MainCallback exists, so the methods that use it
 * return early on DeviceData.DEMO_VERSION.
 */
package com.telreno.control_smart.main_acitivity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telreno.control_smart.R;
import com.telreno.control_smart.WelcomeActivity;
import com.telreno.control_smart.commissioning.WillkommenFragment;
import com.telreno.control_smart.commissioning.erstbefufcllung.ChooseVesselSizeFragment;
import com.telreno.control_smart.commissioning.erstbefufcllung.KappenventilZuFragment;
import com.telreno.control_smart.commissioning.erstbefufcllung.druckaufbau.DruckaufbauFragment;
import com.telreno.control_smart.commissioning.erstbefufcllung.niveauaufbau.NiveauaufbauFragment;
import com.telreno.control_smart.commissioning.erstbefufcllung.nullabgleich.NullabgleichFragment;
import com.telreno.control_smart.core.dialog.DialogManager;
import com.telreno.control_smart.core.log.LogFileHelper;
import com.telreno.control_smart.core.ui.ReflexActivity;
import com.telreno.control_smart.dashboard.DashboardFragment;
import com.telreno.control_smart.demo.DemoFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.deviceErrors.Fehler01Fragment;
import com.telreno.control_smart.deviceErrors.Fehler06Fragment;
import com.telreno.control_smart.deviceErrors.Fehler07Fragment;
import com.telreno.control_smart.deviceErrors.Fehler11Fragment;
import com.telreno.control_smart.deviceErrors.Fehler24Fragment;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.helpClasses.ImacsProt;
import com.telreno.control_smart.helpClasses.ReflexClass;
import com.telreno.control_smart.init.InitManager;
import com.telreno.control_smart.menue.MenueFragment;
import com.telreno.control_smart.scan.ScanActivity;
import com.telreno.control_smart.softwareupdate.FlashActivity;
import com.telreno.control_smart.version_data.VersionDataFragment;
import com.telreno.control_smart.wartung.FehlerspeicherFragment;
import com.telreno.control_smart.wartung.ManuellerModusFragment;
import com.telreno.control_smart.wartung.ManuellerNullabgleichFragment;
import com.telreno.control_smart.wartung.ZaehlerZuruecksetzenFragment;

import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint(ReflexActivity.class)
public class MainActivity extends Hilt_MainActivity implements HauptInterface {
    private static final String LOG_TAG = "MainActivity";
    /**
     * Set again on every onCreate: 4 with a real device and 1 in demo mode. showListActivity
     * resets it to 1.
     */
    public static int CURRENT_TAG = 1;
    public static int TOOLBAR_TAG = 1;
    /**
     * Set when the user accepts a firmware update dialog. The disconnect and quit callbacks then
     * start FlashActivity instead of going back to the scan list, and startFlash clears it again.
     */
    public static boolean boolFlashNotwendig = false;
    /**
     * Assigned in onCreate and never cleared, so getInstance returns the most recently created
     * activity, or null before the first onCreate.
     */
    private static MainActivity instance;
    /**
     * appIsOnPause is set in onPause and cleared in onResume, which replays a parked answer. While
     * it is true, finishCommunication parks the answer in changeScreen and showProblem stays
     * silent.
     */
    boolean appIsOnPause = false, changeScreen = false;
    protected FragmentManager fragmentManager;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Created only by connect, which onCreate skips in demo mode, so in demo mode it stays null.
     */
    private MainCallback hauptCallback;
    private DialogManager dialogManager;
    /**
     * Created on the thread that runs onCreate, so refreshRunnable and its dialog run on that
     * thread.
     */
    private Handler refreshHandler;
    /**
     * The screen that finishCommunication casts to when an answer arrives.
     */
    private Fragment fragment;
    private Toolbar toolbar;
    private ProgressBar progressBarIBN;

    private ProgressBar progressBarLoading;
    private TextView textViewProgressBar;
    private View viewBackgroundBlur;

    @Inject
    LogFileHelper logFileHelper;

    /**
     * Previous communication mode; used only in the analytics events of changeCommunication.
     */
    private byte lastModus = CommunicationScreen.IDLE;
    /**
     * Counts handshakes resent by the timer without an answer in between. Any
     * setRefreshHandler(false) resets it.
     */
    private int refreshTries = 0;
    /**
     * Resends the handshake and reschedules itself 5 s later until the third resend. Trace:
     * started at t=0, it sends at 5 s (tries 1), 10 s (tries 2) and 15 s (tries 3), then shows the
     * problem dialog and stops. An answer reaching finishCommunication cancels it first.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            hauptCallback.sendHandshake();
            refreshTries++;

            if (refreshTries >= 3) {
                showProblem();
            } else {
                refreshHandler.postDelayed(refreshRunnable, 5000);
            }
        }
    };

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Must exist before connect, because connect posts the retry timer on it.
        refreshHandler = new Handler();

        // Looked up before init_toolbar, which hides this bar.
        progressBarIBN = findViewById(R.id.ibn_progress_bar);
        progressBarIBN.setMax(13);
        progressBarIBN.setProgressBackgroundTintList(ColorStateList.valueOf(ReflexClass.reflex_green));

        fragmentManager = getSupportFragmentManager();
        dialogManager = new DialogManager();

        progressBarLoading = findViewById(R.id.pg_mainActivity);
        textViewProgressBar = findViewById(R.id.tv_pg_mainAcitivty);
        viewBackgroundBlur = findViewById(R.id.v_mainActivity_blur);

        init_toolbar();

        // With a device, connect starts the INIT exchange. loadMainPage then covers the screen
        // with the loading overlay until the INIT answer reaches finishInit.
        if (!DeviceData.DEMO_VERSION) {
            CURRENT_TAG = 4;
            TOOLBAR_TAG = 1;
            connect();
        } else {
            CURRENT_TAG = 1;
            TOOLBAR_TAG = 1;
        }

        loadMainPage();
    }

    /**
     * Posts to the UI thread so that it can be called from the Bluetooth side; for example, 42
     * shows "42 %" and sets the bar to 42.
     */
    public void updateLoadingProgressbar(int progress) {
        this.runOnUiThread(() -> {
            textViewProgressBar.setText(String.valueOf(progress) + " %");
            progressBarLoading.setProgress(progress);
        });
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the whole window ignore touches. In this class only finishInit
     * calls hideLoadingProgressBar, which clears the flag.
     */
    private void showLoadingProgressBar() {
        progressBarLoading.setVisibility(View.VISIBLE);
        textViewProgressBar.setVisibility(View.VISIBLE);
        viewBackgroundBlur.setVisibility(View.VISIBLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void hideLoadingProgressBar() {
        progressBarLoading.setVisibility(View.GONE);
        textViewProgressBar.setVisibility(View.GONE);
        viewBackgroundBlur.setVisibility(View.GONE);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void loadMainPage() {
        if (DeviceData.DEMO_VERSION) {
            Fragment fragment = new DemoFragment();
            addFragment(fragment, false, true);
        } else {
            showLoadingProgressBar();
        }
    }

    /**
     * While paused, only the flag is set, and onResume calls this method again. Otherwise the wait
     * dialog is closed and the retry timer is stopped on the calling thread, and the
     * screen-specific handling runs on the UI thread.
     */
    public void finishCommunication() {
        if (appIsOnPause) {
            changeScreen = true;
            return;
        }

        dialogManager.dissmissLoadingDialog();

        setRefreshHandler(false);

        runOnUiThread(() -> {
            // The casts rely on this.fragment matching the screen number; addFragment and
            // onBackPressed set it.
            switch (hauptCallback.getCommunicationScreen()) {
                case CommunicationScreen.INIT:
                    // Below the minimum firmware the link goes idle first. Accepting the dialog
                    // then disconnects, and the disconnect callback starts FlashActivity. Below the
                    // latest firmware the update is offered; declining it finishes the init.
                    if (InitManager.boolFirmwareUpdateNotwendig) {
                        startLeerlauf();
                        showFirmwareUpdateMinAllert();
                    } else if (!ImacsProt.checkMaxVersion()) {
                        showFirmwareUpdateMaxAllert();
                    } else {
                        finishInit();
                    }
                    break;
                // Restarting the timer sends another handshake in 5 s. Each answer comes back
                // here, so the dashboard keeps refreshing for as long as this mode stays set.
                case CommunicationScreen.DASHBOARD:
                    ((DashboardFragment) fragment).writeDataOnScreen();
                    setRefreshHandler(true);
                    break;
                // Settings changes end in a success dialog whose OK opens the dashboard.
                case CommunicationScreen.INTERVALL_DEGASSING:
                    changeFinished();
                    break;
                case CommunicationScreen.CONTINUOUS_DEGASSING:
                    changeFinished();
                    break;
                case CommunicationScreen.COMMISSIONING:
                    finishCommissioning();
                    break;
                case CommunicationScreen.PARAMETER_SETTINGS:
                    changeFinished();
                    break;
                // After the version data is shown, the link goes idle, so nothing is polled any
                // more.
                case CommunicationScreen.INFORMATIONS:
                    ((VersionDataFragment) fragment).ausgabe();
                    startLeerlauf();
                    break;
                case CommunicationScreen.CHANGE_MINIMUM_OPERATING_PRESSURE:
                    changeFinished();
                    break;
                case CommunicationScreen.SILENTMODE:
                    changeFinished();
                    break;
                case CommunicationScreen.NETWORKING:
                    changeFinished();
                    break;
                // From here on the fragment decides the next step itself. The timer is not
                // restarted, so nothing more is sent until the fragment calls changeCommunication.
                case CommunicationScreen.CALIBRATION_READ:
                    ((NullabgleichFragment) fragment).ausgabe();
                    break;
                case CommunicationScreen.CALIBRATION_WRITE:
                    ((NullabgleichFragment) fragment).ausgabeNullabgleichGesetzt();
                    break;
                case CommunicationScreen.PRESSURE_BUILD_UP:
                    ((DruckaufbauFragment) fragment).ausgabe();
                    break;
                case CommunicationScreen.NIVEAU_BUILD_UP:
                    ((NiveauaufbauFragment) fragment).ausgabe();
                    break;
                case CommunicationScreen.MANUAL_MODUS:
                    ((ManuellerModusFragment) fragment).ausgabe();
                    break;
                case CommunicationScreen.RESET_COUNTER:
                    ((ZaehlerZuruecksetzenFragment) fragment).ausgabe();
                    break;
                case CommunicationScreen.MANUAL_CALIBRATION:
                    ((ManuellerNullabgleichFragment) fragment).ausgabe();
                    break;
                case CommunicationScreen.FEHLER_01_MINDESTBETRIEBSDRUCK:
                    ((Fehler01Fragment) fragment).switchFehlerStart();
                    break;
                case CommunicationScreen.ERROR_06_MAKE_UP_TIME:
                    ((Fehler06Fragment) fragment).switchFehlerStart();
                    break;
                case CommunicationScreen.ERROR_07_MAKE_UP_CYCLE:
                    ((Fehler07Fragment) fragment).switchFehlerStart();
                    break;
                case CommunicationScreen.ERROR_11_MAKE_UP_VOLUME:
                    ((Fehler11Fragment) fragment).switchFehlerStart();
                    break;
                case CommunicationScreen.FEHLER_24_ENTHAERTUNG_ENTSALZUNG:
                    ((Fehler24Fragment) fragment).goToDashboard();
                    break;
                case CommunicationScreen.ERROR_MEMORY:
                    ((FehlerspeicherFragment) fragment).ausgabe();
                    break;
                case CommunicationScreen.CHOOSE_VESSEL_TYP:
                    finishChooseVesselTyp();
                    break;
            }
        });
    }

    /**
     * Both flags set: the back stack is cleared and then holds just this screen.
     */
    private void finishChooseVesselTyp() {
        Fragment fragment = new KappenventilZuFragment();
        MainActivity.getInstance().addFragment(fragment, true, true);
    }

    /**
     * Without the first-filling flag, the INIT exchange is restarted. showInitActivity shows the
     * overlay and sends a handshake, so the INIT case of finishCommunication runs again.
     */
    private void finishCommissioning() {
        if (DeviceData.boolErstbefuellung) {
            Fragment fragment = new ChooseVesselSizeFragment();
            MainActivity.getInstance().addFragment(fragment, true, true);
        } else {
            showInitActivity(null);
        }
    }

    /**
     * When commissioning is needed, the welcome screen opens with an empty back stack and the link
     * goes idle. Otherwise the dashboard opens. Either way the loading overlay is removed.
     */
    private void finishInit() {
        if (InitManager.inbetriebnahmeNotwendig) {
            Fragment fragment = new WillkommenFragment();
            addFragment(fragment, false, true);
            startLeerlauf();
        } else {
            showParameterShowActivity(null);
        }

        hideLoadingProgressBar();
    }

    /**
     * Forwards to updateLoadingProgressbar, which switches to the UI thread.
     */
    @Override
    public void changeProgress(int i) {
        updateLoadingProgressbar(i);
    }

    /**
     * Each call builds a new MainCallback in INIT mode, including calls from the reconnect
     * callback. No handshake is sent here; the first one from this class comes from
     * refreshRunnable 5 s later.
     */
    protected void connect() {
        hauptCallback = new MainCallback(this);
        hauptCallback.setCommunicationScreen(CommunicationScreen.INIT);

        setRefreshHandler(true);
        refreshTries = 0;

        hauptCallback.customCallback(new MainCallback.CustomCallback() {
            @Override
            public void device_is_disconnected() {
                if (boolFlashNotwendig) {
                    startFlash();
                } else {
                    dialogManager.showDialogInformation(MainActivity.this, getString(R.string.verbindung_verloren), getString(R.string.Okay), () -> goToScanView());
                }
            }

            @Override
            public void reconnect() {
                connect();
            }

            @Override
            public void quitCommunication() {
                if (boolFlashNotwendig) {
                    startFlash();
                } else {
                    goToScanView();
                }
            }
        });
    }

    /**
     * Stays silent while paused, so a dialog is not shown behind another activity. OK closes the
     * Bluetooth GATT connection through the callback.
     */
    public void showProblem() {
        if (appIsOnPause) {
            return;
        }

        dialogManager.showDialogInformation(MainActivity.this, getString(R.string.verbindungsproblem), getString(R.string.Okay), () -> hauptCallback.closeBluetoothGatt());
    }

    /**
     * Bluetooth is checked first and may leave for WelcomeActivity. appIsOnPause must be cleared
     * before the replay, or finishCommunication would park the answer again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        checkBluetoothIsOn();

        appIsOnPause = false;
        if (changeScreen) {
            changeScreen = false;
            finishCommunication();
        }
    }

    /**
     * Clearing the task removes this activity and its fragments.
     */
    void goToScanView() {
        Intent intent = new Intent(this, ScanActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    void checkBluetoothIsOn() {

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Without an adapter (demo on a phone without Bluetooth) there is nothing to switch on.
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

    }

    /**
     * Picks the device title; the toolbar and the commissioning bar stay hidden until
     * switchToolbar shows them.
     */
    void init_toolbar() {

        toolbar = findViewById(R.id.toolbarChangeP0);

        TextView toolbar_title = findViewById(R.id.toolbar_title);

        if (DeviceData.DEMO_VERSION) {
            toolbar_title.setText("DEMO");
        } else {
            if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
                toolbar_title.setText(DeviceData.NAME_REFLEXOMAT_DEFAULT);
            } else if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S) {
                toolbar_title.setText(DeviceData.NAME_SERVITEC_S);
            } else if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_MINI) {
                toolbar_title.setText(DeviceData.NAME_SERVITEC_MINI);
            } else {
                toolbar_title.setText("");
            }
        }

        toolbar.setVisibility(View.GONE);
        progressBarIBN.setVisibility(View.GONE);
    }

    /**
     * The menu is cleared on every call so that inflateMenu does not add items twice. The
     * commissioning bar is hidden unless the type is CLOSE_BACK_IBN, and an unknown type leaves
     * the toolbar unchanged.
     */
    public void switchToolbar(int toolbarTyp) {

        toolbar.getMenu().clear();
        TextView toolbar_title = findViewById(R.id.toolbar_title);

        progressBarIBN.setVisibility(View.GONE);

        if (toolbarTyp == ToolbarTyp.NO_MENUE) {
            progressBarIBN.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);

        } else if (toolbarTyp == ToolbarTyp.INFO_MENUE) {

            // For a Reflexomat the title follows the vessel type 0 to 6. Any other value keeps the
            // current title.
            if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
                switch (DeviceData.intPAR_Vessel_Type) {
                    case 0:
                        toolbar_title.setText(DeviceData.NAME_REFLEXOMAT_DEFAULT);
                        break;
                    case 1:
                        toolbar_title.setText(DeviceData.NAME_REFLEXOMAT_XS);
                        break;
                    case 2:
                        toolbar_title.setText(DeviceData.NAME_REFLEXOMAT_200);
                        break;
                    case 3:
                        toolbar_title.setText(DeviceData.NAME_REFLEXOMAT_300);
                        break;
                    case 4:
                        toolbar_title.setText(DeviceData.NAME_REFLEXOMAT_400);
                        break;
                    case 5:
                        toolbar_title.setText(DeviceData.NAME_REFLEXOMAT_500);
                        break;
                    case 6:
                        toolbar_title.setText(DeviceData.NAME_REFLEXOMAT_600);
                        break;
                }
            }

            toolbar.setVisibility(View.VISIBLE);
            toolbar.inflateMenu(R.menu.infomenue);

            toolbar.setPadding(10, 0, 0, 0);

            toolbar.setNavigationIcon(R.drawable.ic_30_logo);

            // Opening the menu sets the link idle first, and keeps the back stack so that Back
            // returns to the current screen.
            toolbar.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.info) {

                    if (!DeviceData.DEMO_VERSION) {
                        hauptCallback.setCommunicationScreen(CommunicationScreen.IDLE);
                    }

                    addFragment(new MenueFragment(), true, false);

                    return true;
                }
                return false;
            });

            toolbar.setNavigationOnClickListener(null);

        } else if (toolbarTyp == ToolbarTyp.CLOSE_MENUE) {
            toolbar.setVisibility(View.VISIBLE);
            toolbar.inflateMenu(R.menu.close_menue);

            toolbar.setNavigationIcon(R.drawable.ic_30_logo);

            toolbar.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.info) {

                    if (DeviceData.DEMO_VERSION) {

                    }

                    addFragment(new DashboardFragment(), false, true);
                    return true;

                }
                return false;
            });

            toolbar.setNavigationOnClickListener(null);
        } else if (toolbarTyp == ToolbarTyp.CLOSE_BACK_MENUE) {
            toolbar.setVisibility(View.VISIBLE);
            toolbar.inflateMenu(R.menu.close_menue);

            toolbar.setNavigationIcon(R.drawable.left);

            toolbar.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.info) {

                    addFragment(new DashboardFragment(), false, true);
                    return true;
                }
                return false;
            });

            toolbar.setNavigationOnClickListener(v -> {
                if (toolbarTyp == ToolbarTyp.CLOSE_BACK_MENUE) {
                    onBackPressed();
                }
            });

        } else if (toolbarTyp == ToolbarTyp.CLOSE_BACK_IBN) {
            toolbar.setVisibility(View.VISIBLE);

            progressBarIBN.setVisibility(View.VISIBLE);

            toolbar.inflateMenu(R.menu.close_menue);

            toolbar.setNavigationIcon(R.drawable.left);

            toolbar.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.info) {

                    addFragment(new WillkommenFragment(), false, true);

                    return true;
                }
                return false;
            });

            toolbar.setNavigationOnClickListener(v -> {
                if (toolbarTyp == ToolbarTyp.CLOSE_BACK_IBN) {
                    onBackPressed();
                }
            });

        } else if (toolbarTyp == ToolbarTyp.CLOSE_MENUE_SEND_BLUETOOTH) {
            toolbar.setVisibility(View.VISIBLE);
            toolbar.inflateMenu(R.menu.close_menue);

            toolbar.setNavigationIcon(R.drawable.ic_30_logo);

            toolbar.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.info) {

                    if (DeviceData.DEMO_VERSION) {
                        addFragment(new DashboardFragment(), false, true);
                    } else {
                        if (hauptCallback.getCommunicationScreen() == CommunicationScreen.MANUAL_MODUS) {
                            ((ManuellerModusFragment) fragment).closeView();
                        }
                    }

                    return true;
                }
                return false;
            });

            toolbar.setNavigationOnClickListener(null);

        } else if (toolbarTyp == ToolbarTyp.CLOSE_IS_BACK) {
            toolbar.setVisibility(View.VISIBLE);
            toolbar.inflateMenu(R.menu.close_menue);

            toolbar.setNavigationIcon(R.drawable.ic_30_logo);

            toolbar.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.info) {

                    if (DeviceData.DEMO_VERSION) {
                        onBackPressed();
                    } else {
                        startLeerlauf();
                        onBackPressed();
                    }

                    return true;
                }
                return false;
            });

            toolbar.setNavigationOnClickListener(null);

        }

    }

    /**
     * Logs the old and new screen class names and both flags. Then this.fragment is switched
     * before the transaction, so answers arriving from now on are cast against the new screen.
     * With both flags true, the stack holds one entry whose pop empties the container, which is
     * why onBackPressed keeps the last screen then.
     */
    public void addFragment(Fragment newFragment, boolean addToBackstack, boolean deleteBackstack) {

        // Send Event to Firebase
        Bundle b = new Bundle();

        if (this.fragment != null) {
            b.putString("parOldFragment", this.fragment.getClass().getSimpleName());
        } else {
            b.putString("parOldFragment", "");
        }

        b.putString("parNewFragment", newFragment.getClass().getSimpleName());
        b.putBoolean("parAddToBackStack", addToBackstack);
        b.putBoolean("parClearBackStack", deleteBackstack);

        mFirebaseAnalytics.logEvent("eventAddFragment", b);

        // Add fragment
        this.fragment = newFragment;

        if (deleteBackstack) {
            clearFragments();
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();

        ft.replace(R.id.inbetriebnahmeContainer, newFragment);

        if (addToBackstack) {
            ft.addToBackStack(null);
        }

        // commitAllowingStateLoss does not throw after the state has been saved, but the change
        // can be lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every entry. Each remaining fragment is then
     * removed in its own transaction. All of these are queued ahead of the caller's replace.
     */
    private void clearFragments() {

        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        List<Fragment> fragmentsList = fragmentManager.getFragments();

        for (Fragment fragment : fragmentsList) {

            if (fragment != null) {

                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(fragment);
                ft.commit();

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        appIsOnPause = true;
    }

    @Override
    public void onBackPressed() {
        // With an empty back stack nothing happens, so the back key never finishes this activity.
        // The screen shown again becomes this.fragment, so that its answers are cast against it.
        if (fragmentManager.getBackStackEntryCount() != 0) {
            fragmentManager.popBackStackImmediate();
            // An emptied container (Back on the first dashboard) keeps the last screen.
            Fragment sichtbar = fragmentManager.findFragmentById(R.id.inbetriebnahmeContainer);
            if (sichtbar != null) fragment = sichtbar;
        }
    }

    /**
     * The dashboard replaces everything but gets one back-stack entry.
     */
    public void showParameterShowActivity(View view) {

        Fragment parameterShowFragment = new DashboardFragment();
        addFragment(parameterShowFragment, true, true);
    }

    /**
     * The overlay blocks touches until finishInit. Only with a device is the INIT handshake sent.
     */
    public void showInitActivity(View view) {
        showLoadingProgressBar();

        if (!DeviceData.DEMO_VERSION) {
            // Senden des Handshakes
            hauptCallback.setCommunicationScreen(CommunicationScreen.INIT);
            hauptCallback.sendHandshake();
        }
    }

    /**
     * Resets both tags, then opens the scan list in a new task.
     */
    public void showListActivity(View view) {

        CURRENT_TAG = 1;
        TOOLBAR_TAG = 1;

        Intent intent = new Intent(this, ScanActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * The event is logged even in demo mode, which then returns. Otherwise stopping the timer
     * resets the counter. With a handshake, for example to DASHBOARD, the handshake goes out now
     * and is resent at 5, 10 and 15 s, and the problem dialog follows unless an answer arrives
     * first.
     */
    public void changeCommunication(byte modus, boolean boolHandshake) {

        // Send Event to Firebase
        Bundle b = new Bundle();
        b.putByte("parModus", modus);
        b.putByte("parOldModus", lastModus);
        b.putBoolean("parNewHandshake", boolHandshake);

        mFirebaseAnalytics.logEvent("eventChangeCommunication", b);

        if (DeviceData.DEMO_VERSION) {
            return;
        }

        hauptCallback.setCommunicationScreen(modus);
        lastModus = modus;

        setRefreshHandler(false);

        if (boolHandshake) {
            hauptCallback.sendHandshake();
            setRefreshHandler(true);
        }

        refreshTries = 0;
    }


    /**
     * Unlike the two-argument form, there is no demo check, and the counter is reset only through
     * setRefreshHandler(false). The optional wait dialog stays until finishCommunication dismisses
     * it.
     */
    public void changeCommunication(byte modus, boolean boolHandshake, boolean boolWaitScreen) {

        // Send Event to Firebase
        Bundle b = new Bundle();
        b.putByte("parNewModus", modus);
        b.putByte("parOldModus", lastModus);
        b.putBoolean("parNewHandshake", boolHandshake);
        mFirebaseAnalytics.logEvent("eventChangeCommunicationWithWaitDialog", b);

        hauptCallback.setCommunicationScreen(modus);
        lastModus = modus;

        setRefreshHandler(false);

        if (boolHandshake) {
            setRefreshHandler(true);
            hauptCallback.sendHandshake();
        }

        if (boolWaitScreen) {
            dialogManager.showLoadingDialog(MainActivity.this, getString(R.string.bitte_warten));
        }

    }

    /**
     * Sets IDLE only; a running timer is left alone.
     */
    public void startLeerlauf() {
        if (DeviceData.DEMO_VERSION) {
            return;
        }

        hauptCallback.setCommunicationScreen(CommunicationScreen.IDLE);
    }

    public void disconnectDevice() {
        hauptCallback.closeBluetoothGatt();
    }

    /**
     * The only button sets the flash flag before closing the link, so the disconnect callback
     * starts FlashActivity.
     */
    private void showFirmwareUpdateMinAllert() {
        dialogManager.showDialogInformation(MainActivity.this, getString(R.string.update_erforderlich), getString(R.string.Okay), () -> {
            boolFlashNotwendig = true;
            disconnectDevice();
        });
    }

    /**
     * Yes starts flashing the same way; No continues as if the firmware were current.
     */
    private void showFirmwareUpdateMaxAllert() {
        dialogManager.showDialogConfirmationWithTitle(MainActivity.this, getString(R.string.software_update), getString(R.string.firmware_update_frage), getString(R.string.Okay), getString(R.string.nein), () -> {
            boolFlashNotwendig = true;
            disconnectDevice();
        }, () -> {
            finishInit();
        });
    }

    /**
     * The flag is cleared first so that a later disconnect does not start flashing again. finish
     * ends this activity.
     */
    public void startFlash() {

        boolFlashNotwendig = false;

        Intent intent = new Intent(this, FlashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void changeFinished() {
        dialogManager.showDialogInformation(MainActivity.this, getString(R.string.parameter_erfolgreich_uebernommen), getString(R.string.Okay), () -> showParameterShowActivity(null));
    }

    /**
     * true posts one run in 5 s without removing an earlier post; false cancels all posts and
     * resets the counter.
     */
    private void setRefreshHandler(boolean active) {
        if (active) {
            refreshHandler.postDelayed(refreshRunnable, 5000);
        } else {
            refreshHandler.removeCallbacks(refreshRunnable);
            refreshTries = 0;
        }
    }

    /**
     * Values passed to switchToolbar and compared with ==. The byte constants widen to int for the
     * comparison.
     */
    public static class ToolbarTyp {
        public static byte NO_MENUE = 0;
        public static byte INFO_MENUE = 1;
        public static byte CLOSE_MENUE = 2;
        public static byte CLOSE_BACK_MENUE = 3;
        public static byte CLOSE_BACK_IBN = 4;
        public static byte CLOSE_MENUE_SEND_BLUETOOTH = 5;
        public static final int CLOSE_IS_BACK = 6;
    }
}
