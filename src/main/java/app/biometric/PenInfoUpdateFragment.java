/*
 * Shows a searchable pensioner list and lets the user raise a transfer, portability, migration,
 * mobile number or address request for a tapped pensioner. Each action sets the static requestType
 * and calls requestData. requestData builds a fresh Handler, shows a progress dialog and hands the
 * handler to ApiTask; replies come back as Message codes that fill spinners, reveal a form card or
 * show an alert. Selection state lives in static fields, so it outlives one fragment instance and
 * is partly reset in onCreateView. The district, mandal and secretariat spinners chain: each
 * choice clears the levels below it and requests the next level's options.
 */
package app.biometric;

import android.view.WindowManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.ysrpkonline.online.R;

import app.data.ApiRequestThread;
import app.data.ApiTask;
import app.pension.adapter.PenInfoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class PenInfoUpdateFragment extends Fragment {
    /**
     * Each map goes from a code (key) to a display name (value). Each is replaced from
     * ApiRequestThread when its reply arrives, and findKeyByValue reverses it to turn a spinner
     * label back into a code.
     */
    public static HashMap<String, String> districtMap;
    public static HashMap<String, String> secretariatMap;
    public static HashMap<String, String> mandalMap;

    /**
     * Rows of the list, each an inner list of column strings. The backup is a shallow copy taken
     * in the message-1 branch, and it is what the message-2 OK button restores.
     */
    public static ArrayList<ArrayList<String>> pensionerList;
    public static ArrayList<ArrayList<String>> pensionerListBackup;
    public PenInfoAdapter listAdapter;
    /**
     * Row the user last tapped; column 1 becomes pensionId and column 2 pensionerName.
     * resetSpinners sets it back to null.
     */
    public static ArrayList<String> selectedRecord;
    public Spinner districtSpinner;
    public Spinner secretariatSpinner;
    public Spinner mandalSpinner;
    public Spinner stateSpinner;
    public Spinner monthSpinner;
    public static View rootView;
    public EditText mobileNoInput;
    public EditText addressInput;
    public Button migPortSubmitButton;
    public Button addressSubmitButton;
    public Button transferSubmitButton;
    public Button mobileSubmitButton;
    /**
     * Request parameters default to "NA". Because they are static they survive a new fragment
     * instance, which is why onCreateView resets most of them.
     */
    public static String pensionId = "NA";
    public static String pensionerName = "NA";
    /**
     * Names the pending operation. Every caller in this class sets it before requestData, and the
     * message-2 OK handler reads it to decide whether to reset the screen.
     */
    public static String requestType;
    public static String districtCode = "NA";
    public static String selectedDistrict = "NA";
    public static String mandalCode = "NA";
    public static String selectedMandal = "NA";
    public static String secretariatCode = "NA";
    public static String selectedSecretariat = "NA";
    public static String userDesignation = "NA";
    public static String newMobileNo = "NA";
    public static String newAddress = "NA";
    public static String submitStatus = "NA";
    public TextView migPortHeading;
    public TextView transPortHeading;
    public LinearLayout migrationLayout;
    public LinearLayout transferLayout;
    public LinearLayout addressLayout;
    public LinearLayout mobileLayout;
    public LinearLayout cardLayout;
    public String[] districtNames;
    public String[] mandalNames;
    public String[] secretariatNames;
    /**
     * This class sets it to PensionTransfer, Pensionerportability or Pensionermigration;
     * showConfirmDialog's OK button compares it with MainUpdateButtonFunction and PensionTransfer.
     */
    public String currentAction;
    public String[] stateNames;
    public String[] durationNames;
    /**
     * Replaced on every requestData call and set to null in onPause, which is why the handler
     * null-checks it before dismissing.
     */
    public ProgressDialog progressDialog;
    public Handler requestHandler;
    public RecyclerView recyclerView;
    public EditText searchInput;
    public static String selectedState = "NA";
    public static String selectedDuration = "NA";
    public RadioGroup radioGroup;

    static {
        districtMap = new HashMap<>();
        mandalMap = new HashMap<>();
        secretariatMap = new HashMap<>();
        pensionerList = null;
        pensionerListBackup = null;
    }

    /**
     * Reverse lookup by a full scan of the entries. If several keys share the name, the last one
     * met in HashMap iteration order wins; no match gives "". Example: with {"D1"="North",
     * "D2"="South"}, the name "South" yields "D2" and "East" yields "".
     */
    public static String findKeyByValue(HashMap hashmap, String name) {
        String key = "";
        for (Map.Entry<String, String> entry : ((HashMap<String, String>) hashmap).entrySet()) {
            if (Objects.equals(name, entry.getValue())) {
                key = entry.getKey();
            }
        }

        return key;
    }

    /**
     * The request string picks the path. INIT only shows the dialog briefly. The two named
     * requests clear the radio group, show the dialog and start an ApiTask. Any other string sends
     * nothing and leaves the new progress dialog unshown. The handler is rebuilt on each call, so
     * each ApiTask gets its own.
     */
    public final void requestData(String request) {
        Activity activity = getActivity();
        progressDialog = new ProgressDialog(activity);

        // Overriding dispatchMessage runs this body for every message after the default dispatch.
        // So the progress dialog closes whatever code arrives, including codes that no branch
        // below handles.
        requestHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);

                // The dialog is closed before the activity check, so a reply that arrives after
                // the screen has gone still clears it.
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // the screen has gone: nothing to show
                if (getActivity() == null) {
                    return;
                }

                // Pensioner list loaded
                if (msg.what == 1) {
                    // Reads the static rootView, so onCreateView must have inflated the layout
                    // before this reply arrives.
                    LinearLayout relativeLayout = rootView.findViewById(R.id.linearLayout);
                    relativeLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);

                    pensionerList = ApiRequestThread.dataRows;
                    // clone is shallow: the inner row lists are shared. The backup fixes which
                    // rows are present and in what order, not separate copies of their contents.
                    pensionerListBackup = (ArrayList<ArrayList<String>>) pensionerList.clone();
                    districtNames = new String[ApiRequestThread.districtOptions.length];
                    PenInfoUpdateFragment.districtMap = ApiRequestThread.districtNames;
                    districtNames = ApiRequestThread.districtOptions;

                    // A new adapter replaces any earlier one. The search box filter and the
                    // row-tap handler work through listAdapter and PenInfoAdapter.records from
                    // here on.
                    listAdapter = new PenInfoAdapter(pensionerList);
                    recyclerView.setAdapter(listAdapter);
                }

                // Shows the timeout text from string resources in a non-cancelable alert whose OK
                // button just dismisses it.
                if (msg.what == 214) {
                    String s = getString(R.string.timeoutmsg);
                    Activity activity = getActivity();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Information!!");
                    builder.setMessage(s);
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", new DismissOkListener());
                    builder.show();
                }

                // Mandals loaded
                if (msg.what == 101) {
                    mandalNames = new String[ApiRequestThread.mandalOptions.length];
                    // The map and the labels come from the same reply, so a label picked later
                    // maps back to its mandal code through findKeyByValue.
                    PenInfoUpdateFragment.mandalMap = ApiRequestThread.mandalNames;
                    mandalNames = ApiRequestThread.mandalOptions;
                    Activity activity = getActivity();
                    String list[] = mandalNames;
                    ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, list);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Setting an adapter makes the spinner select its first entry and fire the
                    // mandal listener. If that entry is not "Select Mandal", a GET_SECRETARIATS
                    // request follows at once.
                    mandalSpinner.setAdapter(adapter);
                }

                // Secretariats loaded
                if (msg.what == 102) {
                    secretariatNames = new String[ApiRequestThread.secretariatOptions.length];
                    PenInfoUpdateFragment.secretariatMap = ApiRequestThread.secretariatNames;
                    secretariatNames = ApiRequestThread.secretariatOptions;
                    Activity activity = getActivity();
                    String list[] = secretariatNames;
                    ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, list);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    secretariatSpinner.setAdapter(adapter);
                }

                // States and durations loaded for migration
                if (msg.what == 142) {
                    stateNames = new String[ApiRequestThread.stateOptions.length];
                    stateNames = ApiRequestThread.stateOptions;
                    durationNames = new String[ApiRequestThread.monthOptions.length];
                    durationNames = ApiRequestThread.monthOptions;
                    Activity activity = getActivity();
                    String list[] = stateNames;
                    ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, list);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    stateSpinner.setAdapter(adapter);

                    activity = getActivity();
                    list = durationNames;
                    adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, list);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    monthSpinner.setAdapter(adapter);
                    // Besides filling both spinners, this branch opens the migration form.
                    // transferLayout carries the migration card under transPortHeading, while
                    // migrationLayout hosts transfer and portability.
                    currentAction = "Pensionermigration";
                    transPortHeading.setText("Pensioner Migration");
                    activity = getActivity();
                    // districtNames must already hold the list reply's district options; only the
                    // message-1 branch assigns it.
                    list = districtNames;
                    adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, list);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    districtSpinner.setAdapter(adapter);
                    transferLayout.setVisibility(View.VISIBLE);
                    migrationLayout.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.GONE);
                    mobileLayout.setVisibility(View.GONE);
                }

                // Server response message
                if (msg.what == 2) {
                    Activity activity = getActivity();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("      Information!     ");
                    builder.setMessage(ApiRequestThread.lastMessage);
                    builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The screen reset runs only for these six request types. For any
                            // other type, such as GET_MANDALS, OK just closes the alert and the
                            // open card stays as it is.
                            if (PenInfoUpdateFragment.requestType.equalsIgnoreCase("MOBILENO_SEEDING") || PenInfoUpdateFragment.requestType.equalsIgnoreCase("ADDRESS_SEEDING") || PenInfoUpdateFragment.requestType.equalsIgnoreCase("MIGRATION") || PenInfoUpdateFragment.requestType.equalsIgnoreCase("PORTABILITY") ||
                                    PenInfoUpdateFragment.requestType.equalsIgnoreCase("TRANSFER") || PenInfoUpdateFragment.requestType.equalsIgnoreCase("GET_STATES")) {
                                migrationLayout.setVisibility(View.GONE);
                                addressLayout.setVisibility(View.GONE);
                                mobileLayout.setVisibility(View.GONE);
                                transferLayout.setVisibility(View.GONE);
                                cardLayout.setVisibility(View.GONE);
                                resetSpinners();

                                // Rebuilds the shown rows from the backup, undoing the single-row
                                // view that showConfirmDialog sets up for
                                // MainUpdateButtonFunction.
                                PenInfoAdapter.records.clear();
                                PenInfoAdapter.records = (ArrayList<ArrayList<String>>) pensionerListBackup.clone();
                                listAdapter.notifyDataSetChanged();

                            }

                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                }

                // Codes 3, 10 and 11 each get a fixed-text alert. A code that matches no branch
                // does nothing beyond closing the progress dialog.
                if (msg.what == 3) {
                    String s = "Something went wrong, Please try again.";
                    showAlert("Information!", s);
                }

                if (msg.what == 10 || msg.what == 11) {
                    String s = "Time Out, Please Try Again!";
                    showAlert("Information!!", s);
                }

            }
        };

        // Back presses and outside touches cannot close it; only the handler or onPause dismisses
        // it.
        progressDialog.setCancelable(false);
        if (request.equalsIgnoreCase("INIT")) {
            progressDialog.setMessage("Processing, Please Wait .......");
            progressDialog.show();
            // No ApiTask is started. Message 6 matches no branch, so when it reaches the handler
            // after 200 ms it only closes the progress dialog.
            requestHandler.sendEmptyMessageDelayed(6, 200);

        } else if (request.equalsIgnoreCase("PENSIONER_MIGRATION_PORTABILITY_REQUEST")) {
            // Clearing first lets the same radio option be picked again later. clearCheck
            // re-enters the group listener with -1, which no branch matches.
            radioGroup.clearCheck();
            progressDialog.setMessage("Processing, Please Wait .......");
            progressDialog.show();
            activity = getActivity();
            // ApiTask gets the fresh handler, whose branches above turn its messages into screen
            // changes. The third argument is null on this path and "peninfoUpdate" on the mobile
            // and address path.
            ApiTask apiTask = new ApiTask(activity, requestHandler, null);
            apiTask.sendRequest(request);

        } else if (request.equalsIgnoreCase("PENSIONER_MOBILENO_ADDRESS_CAPTURING")) {
            radioGroup.clearCheck();
            progressDialog.setMessage("Processing, Please Wait .......");
            progressDialog.show();
            activity = getActivity();
            Handler handler = requestHandler;
            ApiTask apiTask = new ApiTask(activity, handler, "peninfoUpdate");
            apiTask.sendRequest(request);
        }
    }

    /**
     * migPortSubmitButton branches on migPortHeading's text, sending TRANSFER when it reads
     * "Pensioner Transfer" and PORTABILITY otherwise. This view and showTransferView differ only
     * in that heading. It needs districtNames from the list reply.
     */
    public final void showPortabilityView() {
        migPortHeading.setText("Pensioner portability");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this.getActivity(), android.R.layout.simple_spinner_item, districtNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The new adapter selects its first entry and fires the district listener. A "Select
        // District" entry clears mandals and secretariats; any other entry starts a GET_MANDALS
        // request.
        districtSpinner.setAdapter(adapter);
        migrationLayout.setVisibility(View.VISIBLE);
        addressLayout.setVisibility(View.GONE);
        mobileLayout.setVisibility(View.GONE);
        transferLayout.setVisibility(View.GONE);
    }

    public final void showTransferView() {
        // This heading text is what makes migPortSubmitButton send TRANSFER instead of
        // PORTABILITY.
        migPortHeading.setText("Pensioner Transfer");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this.getActivity(), android.R.layout.simple_spinner_item, districtNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        districtSpinner.setAdapter(adapter);
        migrationLayout.setVisibility(View.VISIBLE);
        addressLayout.setVisibility(View.GONE);
        mobileLayout.setVisibility(View.GONE);
        transferLayout.setVisibility(View.GONE);
    }

    /**
     * Non-cancelable alert with one OK button that dismisses it. It needs the fragment attached,
     * since getActivity supplies the dialog context.
     */
    public final void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DismissOkListener());
        builder.show();
    }


    /**
     * Empties every option spinner and both text inputs and drops selectedRecord. It leaves the
     * static selected names, codes, state and duration untouched. Every view field it uses must be
     * found before it is called.
     */
    public final void resetSpinners() {
        districtSpinner.setAdapter(null);
        mandalSpinner.setAdapter(null);
        secretariatSpinner.setAdapter(null);
        stateSpinner.setAdapter(null);
        monthSpinner.setAdapter(null);
        mobileNoInput.setText("");
        addressInput.setText("");
        selectedRecord = null;
    }

    /**
     * OK branches on currentAction. MainUpdateButtonFunction narrows the list to selectedRecord
     * and shows cardLayout; PensionTransfer opens the transfer view; any other value opens the
     * portability view. Cancel only dismisses.
     */
    public final void showConfirmDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (!currentAction.equalsIgnoreCase("MainUpdateButtonFunction")) {
                    boolean isTransfer = currentAction.equalsIgnoreCase("PensionTransfer");
                    dialogInterface.dismiss();
                    if (isTransfer) {
                        showTransferView();
                    } else {
                        showPortabilityView();
                    }

                } else {
                    dialogInterface.dismiss();
                    PenInfoAdapter.records.clear();
                    // Relies on a row tap having set selectedRecord; resetSpinners sets it back to
                    // null.
                    PenInfoAdapter.records.add(PenInfoUpdateFragment.selectedRecord);
                    listAdapter.notifyDataSetChanged();
                    cardLayout.setVisibility(View.VISIBLE);
                }

                dialogInterface.dismiss();
            }
        });

        builder.setNegativeButton("Cancel", new DismissCancelListener());
        builder.show();
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // rootView is static and read by the handler's message-1 branch, so it always points at
        // the most recently inflated layout.
        rootView = inflater.inflate(R.layout.peninfo_update, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Starts empty; the message-1 branch replaces it with the reply's rows.
        pensionerList = new ArrayList<>();
        monthSpinner = rootView.findViewById(R.id.monthCount);

        stateSpinner = rootView.findViewById(R.id.States_spinner);
        districtSpinner = rootView.findViewById(R.id.districts_spinner);
        mandalSpinner = rootView.findViewById(R.id.mandals_spinner);
        secretariatSpinner = rootView.findViewById(R.id.secretariats_spinner);
        migPortSubmitButton = rootView.findViewById(R.id.Mig_Port_Submit);
        migPortHeading = rootView.findViewById(R.id.mig_port_cardheading);
        transPortHeading = rootView.findViewById(R.id.trans_port_cardheading);
        mobileSubmitButton = rootView.findViewById(R.id.Mobile_Submit);
        mobileNoInput = rootView.findViewById(R.id.newmobileno);
        addressSubmitButton = rootView.findViewById(R.id.Address_Submit);
        transferSubmitButton = rootView.findViewById(R.id.trans_Port_Submit);
        addressInput = rootView.findViewById(R.id.newaddr);
        migrationLayout = rootView.findViewById(R.id.migrationLayout);
        addressLayout = rootView.findViewById(R.id.addressLayout);
        mobileLayout = rootView.findViewById(R.id.mobileLayout);
        transferLayout = rootView.findViewById(R.id.TransferLayout);
        cardLayout = rootView.findViewById(R.id.cardLayout);
        stateSpinner.setPrompt("Select State");
        districtSpinner.setPrompt("Select new district");
        mandalSpinner.setPrompt("Select new mandal");
        secretariatSpinner.setPrompt("Select new secretariat");
        radioGroup = rootView.findViewById(R.id.rg);
        // Runs after both text inputs and every option spinner are found, so each form card opens
        // blank.
        resetSpinners();
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        // The statics outlive the fragment. These resets keep an earlier visit's pensioner or
        // location choice out of the next request. selectedState, selectedDuration, newMobileNo
        // and newAddress are not reset here.
        requestType = "GET_PENSIONERS_DISTRICTS";
        userDesignation = "WEA/WDS";
        pensionId = "NA";
        pensionerName = "NA";
        districtCode = "NA";
        selectedDistrict = "NA";
        mandalCode = "NA";
        selectedMandal = "NA";
        secretariatCode = "NA";
        selectedSecretariat = "NA";
        // Two-stop linear gradient from black to green, used as the toolbar background.
        GradientDrawable drawable = new GradientDrawable();
        int[] colors = new int[2];
        colors[0] = Color.parseColor("#000000");
        colors[1] = Color.parseColor("#0f9b0f");
        drawable.setColors(colors);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setShape(GradientDrawable.RECTANGLE);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setBackground(drawable);
        searchInput = rootView.findViewById(R.id.searchView1);

        // First request of the screen, made with the GET_PENSIONERS_DISTRICTS requestType set
        // above. listAdapter and districtNames only exist once the message-1 branch has run.
        requestData("PENSIONER_MIGRATION_PORTABILITY_REQUEST");

        this.recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), this.recyclerView, new UpdateHolder(this) {
            @Override
            public void onRowTapped(int position, View view) {
                // Takes the row from PenInfoAdapter.records, the same list that the message-2
                // reset and showConfirmDialog rewrite. Columns 1 and 2 become pensionId and
                // pensionerName.
                PenInfoUpdateFragment.selectedRecord = PenInfoAdapter.records.get(position);
                pensionId = selectedRecord.get(1);
                pensionerName = selectedRecord.get(2);
                TextView updateView = view.findViewById(R.id.pyment);
                // The update view gets its click listener only once its row has been tapped. The
                // listener is given this holder and reaches the fragment through its fragment
                // field.
                updateView.setOnClickListener(new UpdateButtonListener(this));
            }

            @Override
            public void onRowLongPressed() {
            }
        }));

        // Each branch clears the check first so the same option can fire again. The nested
        // clearCheck re-enters this listener with -1, which matches no branch.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.migrate_rb) {
                    radioGroup.clearCheck();
                    PenInfoUpdateFragment.requestType = "GET_STATES";
                    // The message-142 branch fills the state and month spinners and opens the
                    // migration card.
                    PenInfoUpdateFragment.this.requestData("PENSIONER_MIGRATION_PORTABILITY_REQUEST");
                }

                if (checkedId == R.id.transfer_rb) {
                    radioGroup.clearCheck();
                    // currentAction is set before any confirm dialog so that its OK button opens
                    // the transfer view. allowMessage1 decides whether alertMessage2 is shown
                    // first.
                    currentAction = "PensionTransfer";

                    if (ApiRequestThread.allowMessage1.equalsIgnoreCase("Y")) {
                        showConfirmDialog("informtiion", ApiRequestThread.alertMessage2);
                    } else {
                        showTransferView();
                    }
                }

                if (checkedId == R.id.port_rb) {
                    radioGroup.clearCheck();
                    currentAction = "Pensionerportability";
                    // Portability uses allowMessage2 and alertMessage3. Because currentAction is
                    // Pensionerportability, showConfirmDialog's OK falls through to the
                    // portability view.
                    if (ApiRequestThread.allowMessage2.equalsIgnoreCase("Y")) {
                        showConfirmDialog("informtiion", ApiRequestThread.alertMessage3);
                    } else {
                        radioGroup.clearCheck();
                        currentAction = "Pensionerportability";
                        showPortabilityView();
                    }
                }

                if (checkedId == R.id.addr_rb) {
                    radioGroup.clearCheck();
                    // The address and mobile options only reveal their card; nothing is sent until
                    // the card's submit button is pressed.
                    migrationLayout.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.VISIBLE);
                    mobileLayout.setVisibility(View.GONE);
                    transferLayout.setVisibility(View.GONE);
                }

                if (checkedId == R.id.mobile_rb) {
                    radioGroup.clearCheck();
                    transferLayout.setVisibility(View.GONE);
                    migrationLayout.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.GONE);
                    mobileLayout.setVisibility(View.VISIBLE);
                }


            }
        });
        this.districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the label, not the position. Both the placeholder test and the code lookup
                // depend on the exact spinner text, ignoring case.
                PenInfoUpdateFragment.selectedDistrict = PenInfoUpdateFragment.this.districtSpinner.getSelectedItem().toString();
                if (PenInfoUpdateFragment.selectedDistrict.equalsIgnoreCase("Select District")) {
                    PenInfoUpdateFragment.this.mandalSpinner.setAdapter(null);
                    PenInfoUpdateFragment.this.secretariatSpinner.setAdapter(null);
                }

                if (!PenInfoUpdateFragment.selectedDistrict.equalsIgnoreCase("Select District")) {
                    // Mandal and secretariat are reset before the new request, so a choice made
                    // under the previous district cannot be submitted with the new one.
                    PenInfoUpdateFragment.mandalCode = "NA";
                    PenInfoUpdateFragment.selectedMandal = "NA";
                    PenInfoUpdateFragment.secretariatCode = "NA";
                    PenInfoUpdateFragment.selectedSecretariat = "NA";
                    PenInfoUpdateFragment.this.mandalSpinner.setAdapter(null);
                    PenInfoUpdateFragment.this.secretariatSpinner.setAdapter(null);
                    // Example: with districtMap {"D1"="North"}, picking "North" sets districtCode
                    // to "D1". The message-101 branch then fills the mandal spinner.
                    PenInfoUpdateFragment.districtCode = PenInfoUpdateFragment.findKeyByValue(PenInfoUpdateFragment.districtMap, PenInfoUpdateFragment.selectedDistrict);
                    PenInfoUpdateFragment.requestType = "GET_MANDALS";
                    PenInfoUpdateFragment.this.requestData("PENSIONER_MIGRATION_PORTABILITY_REQUEST");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        this.mandalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PenInfoUpdateFragment.selectedMandal = PenInfoUpdateFragment.this.mandalSpinner.getSelectedItem().toString();
                // The secretariat spinner is emptied on every mandal pick, the placeholder
                // included. So a new secretariat list appears only after a GET_SECRETARIATS reply.
                PenInfoUpdateFragment.this.secretariatSpinner.setAdapter(null);
                if (!PenInfoUpdateFragment.selectedMandal.equalsIgnoreCase("Select Mandal")) {
                    PenInfoUpdateFragment.secretariatCode = "NA";
                    PenInfoUpdateFragment.selectedSecretariat = "NA";
                    PenInfoUpdateFragment.this.secretariatSpinner.setAdapter(null);
                    PenInfoUpdateFragment.mandalCode = PenInfoUpdateFragment.findKeyByValue(PenInfoUpdateFragment.mandalMap, PenInfoUpdateFragment.selectedMandal);
                    PenInfoUpdateFragment.requestType = "GET_SECRETARIATS";
                    PenInfoUpdateFragment.this.requestData("PENSIONER_MIGRATION_PORTABILITY_REQUEST");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        this.secretariatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PenInfoUpdateFragment.selectedSecretariat = PenInfoUpdateFragment.this.secretariatSpinner.getSelectedItem().toString();
                // A label missing from secretariatMap, such as a placeholder, leaves
                // secretariatCode as "".
                PenInfoUpdateFragment.secretariatCode = PenInfoUpdateFragment.findKeyByValue(PenInfoUpdateFragment.secretariatMap, PenInfoUpdateFragment.selectedSecretariat);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the label text; transferSubmitButton compares it with "Select States".
                selectedState = stateSpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the label text; transferSubmitButton compares it with "Select No Month"
                // and puts it into the confirmation message.
                selectedDuration = monthSpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.migPortSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PenInfoUpdateFragment.submitStatus = "NA";
                String errorMessage;

                // The checks run district, then mandal, then secretariat, and stop at the first
                // placeholder still selected, showing one alert.
                if (selectedDistrict.equalsIgnoreCase("Select District")) {
                    errorMessage = "Please Select District!";
                    PenInfoUpdateFragment.this.showAlert("Information!", errorMessage);
                } else if (selectedMandal.equalsIgnoreCase("Select Mandal")) {
                    errorMessage = "Please Select Mandal!";
                    PenInfoUpdateFragment.this.showAlert("Information!", errorMessage);
                } else if (selectedSecretariat.equalsIgnoreCase("Select Secretariat")) {
                    errorMessage = "Please Select Secretariat!";
                    PenInfoUpdateFragment.this.showAlert("Information!", errorMessage);
                } else {
                    AlertDialog.Builder builder;
                    DialogInterface.OnClickListener cancelListener;
                    if (migPortHeading.getText().toString().equalsIgnoreCase("Pensioner Transfer")) {
                        // The confirmation names the pensioner from the last row tap and the
                        // chosen secretariat and district labels; nothing is sent until Confirm is
                        // pressed.
                        String message = "You raised request to transfer pensioner: " + pensionerName + " to secretariat " + selectedSecretariat + " of " + selectedDistrict + ".";
                        builder = new AlertDialog.Builder(PenInfoUpdateFragment.this.getActivity());
                        builder.setTitle("Please confirm!!     ");
                        builder.setMessage(message);
                        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PenInfoUpdateFragment.requestType = "TRANSFER";
                                PenInfoUpdateFragment.this.requestData("PENSIONER_MIGRATION_PORTABILITY_REQUEST");
                            }
                        });
                        // The cancel listeners have empty bodies; the AlertDialog dismisses itself
                        // on any button press.
                        cancelListener = new TransferCancelListener();
                    } else {
                        String message = "You raised request to opt portability for pensioner: " + pensionerName + " to secretariat " + selectedSecretariat + " of " + selectedDistrict + ".";
                        builder = new AlertDialog.Builder(PenInfoUpdateFragment.this.getActivity());
                        builder.setTitle("Please confirm!!     ");
                        builder.setMessage(message);
                        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PenInfoUpdateFragment.requestType = "PORTABILITY";
                                PenInfoUpdateFragment.this.requestData("PENSIONER_MIGRATION_PORTABILITY_REQUEST");
                            }
                        });
                        cancelListener = new PortabilityCancelListener();
                    }

                    builder.setNegativeButton("Cancel", cancelListener);
                    builder.setCancelable(false);
                    builder.show();
                }
            }
        });
        this.mobileSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // newMobileNo is stored before validation, so it holds the typed text even when
                // nothing is sent.
                newMobileNo = mobileNoInput.getText().toString();
                String mobileNo = PenInfoUpdateFragment.newMobileNo;

                boolean isValid;
                // An empty number or one longer than 10 characters is invalid. Input that fails
                // either check sends nothing and shows no message.
                if (mobileNo.trim().equals("") || mobileNo.length() > 10) {
                    isValid = false;
                } else {
                    // Example: "98765 43210" is 11 characters and fails the length test;
                    // "9876543210" goes on to the Patterns.PHONE match.
                    isValid = Patterns.PHONE.matcher(mobileNo).matches();
                }

                if (isValid) {
                    PenInfoUpdateFragment.requestType = "MOBILENO_SEEDING";
                    PenInfoUpdateFragment.this.requestData("PENSIONER_MOBILENO_ADDRESS_CAPTURING");
                }

            }
        });
        this.addressSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newAddress = addressInput.getText().toString();
                // Only the exact empty string is rejected. Whitespace such as "  " passes and is
                // sent as the address.
                if (newAddress.equalsIgnoreCase("")) {
                    return;
                }
                PenInfoUpdateFragment.requestType = "ADDRESS_SEEDING";
                PenInfoUpdateFragment.this.requestData("PENSIONER_MOBILENO_ADDRESS_CAPTURING");
            }
        });
        this.transferSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str;
                // Placeholder checks run state, then duration, and compare the label text,
                // ignoring case. A mismatched placeholder text would slip through to the
                // confirmation.
                if (selectedState.equalsIgnoreCase("Select States")) {
                    str = "Please Select State";
                    PenInfoUpdateFragment.this.showAlert("Information!", str);
                } else if (selectedDuration.equalsIgnoreCase("Select No Month")) {
                    str = "Please Select Duration";
                    PenInfoUpdateFragment.this.showAlert("Information!", str);
                } else {
                    str = "You raised request to opt migrate for pensioner: " + pensionerName + " to State " + selectedState + " for  duration of " + selectedDuration + " month .";
                    AlertDialog.Builder builder = new AlertDialog.Builder(PenInfoUpdateFragment.this.getActivity());
                    builder.setTitle("Please confirm!!     ");
                    builder.setMessage(str);
                    builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // MIGRATION is one of the six types whose message-2 OK resets the
                            // screen and restores the full list.
                            PenInfoUpdateFragment.requestType = "MIGRATION";
                            PenInfoUpdateFragment.this.requestData("PENSIONER_MIGRATION_PORTABILITY_REQUEST");
                        }
                    });
                    builder.setNegativeButton("Cancel", new MigrationCancelListener());
                    builder.setCancelable(false);
                    builder.show();
                }

            }
        });
        this.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Passes the whole current text on each edit. listAdapter must already exist, and
                // only the message-1 branch creates it.
                PenInfoUpdateFragment.this.listAdapter.filter.filter(text);
            }
        });
        return rootView;
    }

    @Override
    public final void onPause() {
        // Closing and dropping the dialog stops it outliving the paused screen. The handler's null
        // check then keeps late replies from touching it.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        super.onPause();
    }

    /**
     * A row tap on the pensioner list; UpdateButtonListener reaches the screen through it.
     */
    public abstract static class UpdateHolder implements RecyclerTouchListener.RecyclerItemListener {
        /**
         * Set once in the constructor.
         */
        public final PenInfoUpdateFragment fragment;

        public UpdateHolder(PenInfoUpdateFragment fragment) {
            this.fragment = fragment;
        }
    }
}
