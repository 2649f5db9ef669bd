package app.data;

import android.content.Context;
import android.os.Handler;

import app.biometric.AuthFragment;
import app.config.PensionService;

import java.util.Locale;

/**
 * Runs one named request on a worker thread and posts its result code to the caller's Handler as
 * Message.what. The names are the endpoint names of ApiRequestThread's methods; the ones that only
 * PensionService serves go through PensionService.submitRequest. Whatever goes wrong, a code is
 * still posted, because every caller keeps a progress dialog up until one arrives.
 */
public final class ApiTask {
    /** Posted when the request could not even be made (an unknown name or an exception). */
    public static final int FAILED = 3;

    public final Context context;
    public final Handler handler;
    /** "peninfoUpdate" when PenInfoUpdateFragment sends the request; null for the other screens. */
    public final String source;

    public ApiTask(Context context, Handler handler) {
        this(context, handler, null);
    }

    public ApiTask(Context context, Handler handler, String source) {
        this.context = context;
        this.handler = handler;
        this.source = source;
    }

    public final void execute(final String command) {
        new Thread("ApiTask " + command) {
            @Override
            public void run() {
                int code;
                try {
                    code = send(command);
                } catch (Throwable e) {
                    code = FAILED;
                }
                if (handler != null) {
                    handler.sendEmptyMessage(code);
                }
            }
        }.start();
    }

    public final void request(String command) {
        execute(command);
    }

    public final void sendRequest(String command) {
        execute(command);
    }

    public final void callService(String command) {
        execute(command);
    }

    /** Blocks until the request named by command is answered; returns its result code. */
    final int send(String command) {
        ApiRequestThread api = new ApiRequestThread(context);
        switch (command.toUpperCase(Locale.ROOT)) {
            case "CASH_WITHDRAW_AND_REMIT_STATUS_CAPTURE":
                return api.captureCashStatus();
            case "ERROR_CAPTURE":
                return api.errorReport();
            case "FEEDBACK_FORM_SUBMISSION":
                return api.submitFeedback();
            case "GET_ACQITTANCE_FILE_PATH":
                return api.getAcquittanceFilePath();
            case "GET_PAYMENTS_CLOSING_PROVISION":
                return api.getPaymentsClosingProvision();
            case "GET_PENSIONERS_INFO":
                return api.getPensionersInfo();
            case "GET_PENSIONERS_INFO_CASTE_SEEDING":
                return api.getPensionersCasteSeeding();
            case "GET_PENSIONERS_INFO_PENSIONCARDS_DISTRIBUTION":
                return api.getPensionCardsDistribution();
            case "GET_PENSIONER_DETAILS_REPORT":
                return api.getPensionerDetailsReport();
            case "PENSIONER_CASTE_SUBCASTE_CAPTURING":
                return api.captureCasteSubcaste();
            case "PENSIONER_MIGRATION_PORTABILITY_REQUEST":
                return api.requestPensionerMigration();
            case "PENSIONER_MOBILENO_ADDRESS_CAPTURING":
                return api.updatePensionerContact(source == null ? "" : source);
            case "UNPAID_PENSIONER_REMARKS":
                return api.getUnpaidPensionerRemarks();
            case "VOLUNTEER_NONAVAILABILITY_STATUS_TRACKING":
                return api.trackVolunteerNonAvailability();
            case "BENEFICIARY_EKYC_INFO":
                return submit("BENEFICIARY_EKYC_INFO");
            default:
                throw new IllegalArgumentException("No request named " + command);
        }
    }

    /** Sends PensionService's request for requestName on this thread. */
    private int submit(String requestName) {
        AuthFragment.requestName = requestName;
        PensionService service = new PensionService();
        service.context = context;
        service.handler = handler;
        return service.submitRequest();
    }
}
