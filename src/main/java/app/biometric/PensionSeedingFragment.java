/*
 * Screen for recording a pensioner's caste and subcaste. It loads the pensioner list with its
 * castes, lets the user tap a row and pick a caste, loads that caste's subcastes and submits the
 * choice. Each server call goes through startRequest, which shows a progress dialog and runs an
 * ApiTask whose replies come back as Handler messages keyed by what. The static requestType names
 * the current step ("GETPENSIONERS_CASTES", "GET_SUBCASTES", "Submit") and is set before each
 * call, while startRequest's argument names the service operation. Row state is shared through
 * static fields with SeedingAdapter.rows and CasteSelectListener.
 */
package app.biometric;

import android.graphics.Color;
import android.view.WindowManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.ApiRequestThread;
import app.data.ApiTask;
import app.pension.adapter.SeedingAdapter;

import com.norlavan.ysrpkonline.online.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class PensionSeedingFragment extends Fragment {
   /**
    * Set in onCreateView from AuthFragment.wdsEnabled and not read again in this class.
    */
   public static String requestedBy;
   public ArrayList<String> casteList;
   public LinearLayout casteSeedLayout;
   public Spinner casteSpinner;
   /**
    * The current step; being static, it is the same value for the handler and its OK listener.
    * startRequest's parameter with the same name is a separate value.
    */
   public static String requestType;
   public RecyclerView recyclerView;
   public Dialog subcasteDialog;
   public ArrayList<String> subcasteList;
   public TextView subcasteText;
   public Button submitButton;
   /**
    * Shallow copy of the rows from the last message 1, kept so the full list can be restored after
    * the list was narrowed to one row.
    */
   public static ArrayList<ArrayList<String>> savedRows;
   /**
    * Row list of the last tapped item, taken from SeedingAdapter.rows; CasteSelectListener puts it
    * back as the only row.
    */
   public static ArrayList<String> selectedRow;
   /**
    * "NA" until a row is tapped. After that it holds column 2 (NAME) of the tapped row, and
    * pensionId holds column 1 (PENSIONID).
    */
   public static String pensionerName = "NA";
   public static String pensionId = "NA";
   public SeedingAdapter pensionerAdapter;
   /**
    * Reset to an empty list in onCreateView, then replaced by ApiRequestThread.dataRows on message
    * 1.
    */
   public static ArrayList<ArrayList<String>> pensionerRows;
   /**
    * "NA" until the spinner first reports a selection; after that it is "Select Caste" or a caste
    * name.
    */
   public static String selectedCaste = "NA";
   public static String selectedSubcaste;
   public static View rootView;
   public ProgressDialog progressDialog;
   public Handler handler;

   static {
      new HashMap<>();
      new HashMap<>();
   }

   @Override
   @Nullable
   public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      // Static so the handler can reach the linearLayout view through it.
      rootView = inflater.inflate(R.layout.pen_details_seeding, container, false);
      // ADJUST_RESIZE makes the window resize when the soft keyboard opens.
      this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      pensionerRows = new ArrayList<>();
      this.casteSeedLayout = rootView.findViewById(R.id.casteseedLayout);
      this.casteSpinner = rootView.findViewById(R.id.caste_spinner);
      this.subcasteText = rootView.findViewById(R.id.subcaste);
      this.submitButton = rootView.findViewById(R.id.Caste_Submit);
      this.casteSpinner.setPrompt("Select Caste");
      this.recyclerView = rootView.findViewById(R.id.recyclerView);
      this.recyclerView.setHasFixedSize(true);
      LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
      this.recyclerView.setLayoutManager(layoutManager);
      // AuthFragment.wdsEnabled must be non-null before this view is created.
      if (AuthFragment.wdsEnabled.equalsIgnoreCase("Y")) {
         requestedBy = "WEA/WDS";
      } else {
         requestedBy = "VV/WV";
      }

      // First call of the screen; message 1 later reads both ApiRequestThread.dataRows and
      // ApiRequestThread.castes.
      requestType = "GETPENSIONERS_CASTES";
      this.startRequest("GET_PENSIONERS_INFO_CASTE_SEEDING");
      this.recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this.getActivity(), this.recyclerView, new RecyclerTouchListener.RecyclerItemListener() {
         @Override
         public final void onRowTapped(int position, View itemView) {
            // position indexes SeedingAdapter.rows, which may hold a single row after
            // CasteSelectListener narrowed it; position 0 then maps to that row.
            PensionSeedingFragment.selectedRow = (ArrayList)SeedingAdapter.rows.get(position);
            PensionSeedingFragment.pensionerName = PensionSeedingFragment.selectedRow.get(2);
            PensionSeedingFragment.pensionId = PensionSeedingFragment.selectedRow.get(1);
            TextView paymentView = itemView.findViewById(R.id.pyment);
            // The listener is attached on tap, so the pyment view opens the caste panel only after
            // its row has been tapped once; each tap sets a fresh listener.
            paymentView.setOnClickListener(new CasteSelectListener(PensionSeedingFragment.this));
         }

         @Override
         public final void onRowLongPressed() {
         }
      }));
      this.casteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Runs for every selection, including index 0 when an adapter is first set. Each real
            // caste starts a GET_SUBCASTES request, even one picked before.
            PensionSeedingFragment.selectedCaste = PensionSeedingFragment.this.casteSpinner.getSelectedItem().toString();
            if (!PensionSeedingFragment.selectedCaste.equalsIgnoreCase("Select Caste")) {
               PensionSeedingFragment.requestType = "GET_SUBCASTES";
               PensionSeedingFragment.this.startRequest("GET_PENSIONERS_INFO_CASTE_SEEDING");
            } else {
               // Going back to the prompt clears the subcaste, so Submit is refused until a new
               // one is chosen.
               PensionSeedingFragment.this.subcasteText.setText("");
               PensionSeedingFragment.selectedSubcaste = "";
            }

         }

         @Override
         public final void onNothingSelected(AdapterView<?> parent) {
         }
      });
      this.submitButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Accepts only a non-null subcaste that is neither "" nor the "Select Subcaste"
            // prompt, ignoring case. For example, the "" left after reselecting "Select Caste"
            // leads to the warning.
            if (PensionSeedingFragment.selectedSubcaste != null && !PensionSeedingFragment.selectedSubcaste.equalsIgnoreCase("") && !PensionSeedingFragment.selectedSubcaste.equalsIgnoreCase("Select Subcaste")) {
               PensionSeedingFragment.requestType = "Submit";
               PensionSeedingFragment.this.startRequest("PENSIONER_CASTE_SUBCASTE_CAPTURING");
            } else {
               PensionSeedingFragment.this.showMessage("Information!", "Please select required details");
            }

         }
      });
      return rootView;
   }

   @Override
   public final void onPause() {
      // Dismissed and set to null when the fragment pauses; the handler checks for null before
      // dismissing.
      if (this.progressDialog != null) {
         this.progressDialog.dismiss();
         this.progressDialog = null;
      }

      super.onPause();
   }

   @Override
   public void onDestroyView() {
      if (this.handler != null) {
         // Drops pending messages, such as the delayed INIT message, so none are handled after the
         // view is destroyed.
         this.handler.removeCallbacksAndMessages(null);
      }
      super.onDestroyView();
   }

   /**
    * Only "INIT", "GET_PENSIONERS_INFO_CASTE_SEEDING" and "PENSIONER_CASTE_SUBCASTE_CAPTURING"
    * act. Any other value creates a progress dialog and a handler but shows nothing and sends
    * nothing.
    */
   public final void startRequest(String requestType) {
      Activity activity = this.getActivity();
      this.progressDialog = new ProgressDialog(activity);
      // Each call builds a new handler that replaces the field. Every message first dismisses the
      // progress dialog, then returns early if the fragment has no activity or view.
      this.handler = new Handler() {
         @Override
         public final void dispatchMessage(Message message) {
            super.dispatchMessage(message);
            if (PensionSeedingFragment.this.progressDialog != null && PensionSeedingFragment.this.progressDialog.isShowing()) {
               PensionSeedingFragment.this.progressDialog.dismiss();
            }

            if (PensionSeedingFragment.this.getActivity() == null || PensionSeedingFragment.this.getView() == null) {
               return;
            }

            // Pensioner list loaded: the rows come from ApiRequestThread.dataRows, the caste names
            // from ApiRequestThread.castes, and a new SeedingAdapter is built over the rows.
            if (message.what == 1) {
               ((LinearLayout)PensionSeedingFragment.rootView.findViewById(R.id.linearLayout)).setVisibility(View.VISIBLE);
               PensionSeedingFragment.this.recyclerView.setVisibility(View.VISIBLE);
               PensionSeedingFragment.pensionerRows = ApiRequestThread.dataRows;
               PensionSeedingFragment.savedRows = (ArrayList)PensionSeedingFragment.pensionerRows.clone();
               PensionSeedingFragment.this.casteList = new ArrayList<>();
               PensionSeedingFragment.this.casteList = ApiRequestThread.castes;
               PensionSeedingFragment.this.getActivity();
               PensionSeedingFragment.this.pensionerAdapter = new SeedingAdapter(PensionSeedingFragment.pensionerRows);
               PensionSeedingFragment.this.recyclerView.setAdapter(PensionSeedingFragment.this.pensionerAdapter);
            }

            // Timeout alert using R.string.timeoutmsg; because it is not cancelable, only OK
            // closes it.
            if (message.what == 214) {
               PensionSeedingFragment fragment = PensionSeedingFragment.this;
               String timeoutMessage = fragment.getString(R.string.timeoutmsg);
               AlertDialog.Builder timeoutBuilder = new AlertDialog.Builder(fragment.getActivity());
               timeoutBuilder.setTitle("Information!!");
               timeoutBuilder.setMessage(timeoutMessage);
               timeoutBuilder.setCancelable(false);
               timeoutBuilder.setPositiveButton("OK", new DismissDialogListener());
               timeoutBuilder.show();
            }

            // Subcastes loaded: a new searchable list dialog is built each time, with "Select
            // Subcaste" first and then ApiRequestThread.subCastes.
            if (message.what == 101) {
               Activity dialogActivity = PensionSeedingFragment.this.getActivity();
               PensionSeedingFragment.this.subcasteDialog = new Dialog(dialogActivity);
               PensionSeedingFragment.this.subcasteDialog.setContentView(R.layout.dialog_searchable_spinner1);
               // The size is 900 by 900 pixels, on a transparent window background.
               PensionSeedingFragment.this.subcasteDialog.getWindow().setLayout(900, 900);
               PensionSeedingFragment.this.subcasteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
               PensionSeedingFragment.this.subcasteDialog.show();
               EditText searchText = PensionSeedingFragment.this.subcasteDialog.findViewById(R.id.edit_text);
               ListView subcasteListView = PensionSeedingFragment.this.subcasteDialog.findViewById(R.id.listView);
               PensionSeedingFragment.this.subcasteList = new ArrayList<>();
               PensionSeedingFragment.this.subcasteList.add("Select Subcaste");
               PensionSeedingFragment.this.subcasteList.addAll(ApiRequestThread.subCastes);
               Activity adapterActivity = PensionSeedingFragment.this.getActivity();
               ArrayList<String> items = PensionSeedingFragment.this.subcasteList;
               ArrayAdapter subcasteAdapter = new ArrayAdapter(adapterActivity, android.R.layout.simple_spinner_item, items);
               subcasteListView.setAdapter(subcasteAdapter);
               // Typing in the search box drives a FilterTextWatcher on the same adapter that the
               // list shows.
               searchText.addTextChangedListener(new FilterTextWatcher(subcasteAdapter));
               // Item clicks go to SubCasteSelectListener, which gets this fragment and the
               // adapter.
               subcasteListView.setOnItemClickListener(new SubCasteSelectListener(PensionSeedingFragment.this, subcasteAdapter));
            }

            // Server reply: shows ApiRequestThread.lastMessage, and its OK resets the screen only
            // when the step was "Submit".
            if (message.what == 2) {
               Activity resultActivity = PensionSeedingFragment.this.getActivity();
               AlertDialog.Builder resultBuilder = new AlertDialog.Builder(resultActivity);
               resultBuilder.setTitle("      Information!     ");
               resultBuilder.setMessage(ApiRequestThread.lastMessage);
               DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                  @Override
                  public final void onClick(DialogInterface dialog, int which) {
                     // requestType is read when OK is clicked, so it holds the step of the most
                     // recent startRequest.
                     if (PensionSeedingFragment.requestType.equalsIgnoreCase("Submit")) {
                        // Reset after a submit: the caste panel hides, the spinner loses its
                        // adapter, the subcaste text empties, and SeedingAdapter.rows becomes a
                        // fresh copy of savedRows, so the full list returns while savedRows stays
                        // unchanged by later edits.
                        PensionSeedingFragment.this.casteSeedLayout.setVisibility(View.GONE);
                        PensionSeedingFragment.this.casteSpinner.setAdapter(null);
                        PensionSeedingFragment.this.subcasteText.setText("");
                        SeedingAdapter.rows.clear();
                        SeedingAdapter.rows = (ArrayList)PensionSeedingFragment.savedRows.clone();
                        PensionSeedingFragment.this.pensionerAdapter.notifyDataSetChanged();
                     }

                  }
               };
               resultBuilder.setPositiveButton("ok", okListener);
               resultBuilder.setCancelable(false);
               resultBuilder.show();
            }

            if (message.what == 3) {
               String errorMessage = "Something went wrong, Please try again.";
               PensionSeedingFragment.this.showMessage("Information!", errorMessage);
            }

            // Messages 10 and 11 are both treated as timeouts and share one text.
            if (message.what == 10 || message.what == 11) {
               String timeoutText = "Time Out, Please Try Again!";
               PensionSeedingFragment.this.showMessage("Information!!", timeoutText);
            }

         }
      };
      this.progressDialog.setCancelable(false);
      // INIT makes no server call. It shows the progress dialog and posts message 6 after 200 ms;
      // the handler only dismisses the dialog for it, because no branch matches 6.
      if (requestType.equalsIgnoreCase("INIT")) {
         String waitMessage = "Processing, Please Wait .......";
         this.progressDialog.setMessage(waitMessage);
         this.progressDialog.show();
         this.handler.sendEmptyMessageDelayed(6, 200L);
      } else {
         ApiTask task;
         if (requestType.equalsIgnoreCase("GET_PENSIONERS_INFO_CASTE_SEEDING")) {
            this.progressDialog.setMessage("Processing, Please Wait .......");
            this.progressDialog.show();
            // Lookups pass null as ApiTask's third argument, while the submit call below passes
            // "peninfoUpdate".
            task = new ApiTask(this.getActivity(), this.handler, (String)null);
            task.execute(requestType);
         } else if (requestType.equalsIgnoreCase("PENSIONER_CASTE_SUBCASTE_CAPTURING")) {
            this.progressDialog.setMessage("Processing, Please Wait .......");
            this.progressDialog.show();
            task = new ApiTask(this.getActivity(), this.handler, "peninfoUpdate");
            task.execute(requestType);
         }
      }

   }

   /**
    * Non-cancelable alert with a single OK button handled by DismissDialogListener.
    */
   public final void showMessage(String title, String message) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
      builder.setTitle(title);
      builder.setMessage(message);
      builder.setCancelable(false);
      DialogInterface.OnClickListener dismissListener = new DismissDialogListener();
      builder.setPositiveButton("OK", dismissListener);
      builder.show();
   }
}
