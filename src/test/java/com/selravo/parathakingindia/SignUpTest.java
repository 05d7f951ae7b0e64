/*
 * Tests the sign-up form, its OTP dialog and the standalone OTP screen against ShopBackend,
 * reading the backend's data both to learn which OTP was sent and to find the stored customer.
 * Toasts serve as the sign that an answer arrived, and toast counts tell a repeated message from
 * the earlier one. Removing the "otps" object from the backend data makes each OTP request fail,
 * and the tests put it back afterwards. Comparing ShadowVolley.created before and after shows that
 * sending, resending and checking the OTP reuse one request queue.
 */
package com.selravo.parathakingindia;

import static com.selravo.parathakingindia.Screens.await;
import static com.selravo.parathakingindia.Screens.idle;
import static com.selravo.parathakingindia.Screens.main;
import static com.selravo.parathakingindia.Screens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selravo.parathakingindia.Activity.SendOTPActivity;
import com.selravo.parathakingindia.Activity.SignUpActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import shopbackend.ShopBackend;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Started once for the class; main() in signUpTab starts it again for each test.
        ShopBackend.start();
    }

    private static JsonObject customer(String email) {
        // A linear scan of the stored customers; every entry must have an email, and null is
        // returned when none matches.
        for (JsonElement customer : ShopBackend.data().getAsJsonArray("customers")) {
            if (customer.getAsJsonObject().get("email").getAsString().equals(email)) {
                return customer.getAsJsonObject();
            }
        }
        return null;
    }

    private static void set(SignUpActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Fills the whole form and submits it, which sends the OTP. */
    private static void submit(SignUpActivity screen, String first, String last, String email, String mobile, String password) {
        set(screen, R.id.sname, first);
        set(screen, R.id.lname, last);
        set(screen, R.id.semail, email);
        set(screen, R.id.smobile, mobile);
        set(screen, R.id.spwd, password);
        set(screen, R.id.scnfpwd, password);
        // The confirmation box gets the same password, so only the validation rules and the OTP
        // step decide the outcome.
        screen.findViewById(R.id.sbuttonsignup).performClick();
    }

    private static String error(SignUpActivity screen, int id) {
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        // Null means the field passed validation; otherwise the error text is returned for
        // comparison.
        return error == null ? null : error.toString();
    }

    private static SignUpActivity signUpTab() throws Exception {
        // The Sign Up tab hosts an ActivityGroup whose current activity is the form itself.
        ActivityGroup group = (ActivityGroup) tab(main(), "Sign Up");
        return (SignUpActivity) group.getLocalActivityManager().getCurrentActivity();
    }

    /** The 2-second delay before the registration is sent runs on the app's own looper thread. */
    private static void awaitRegistration(String email) {
        await(() -> {
            // Each poll also advances the main looper by 500 ms of simulated time, so delayed and
            // posted main-thread work keeps running while the customer is awaited.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return customer(email) != null;
        });
        // A final idle delivers the work left after the customer appears, such as the thank-you
        // toast and finishing the screen.
        idle();
    }

    @Test
    public void theFormChecksEachField() throws Exception {
        SignUpActivity screen = signUpTab();
        // The fields are checked in form order and stop at the first failure, so an empty form
        // reports only the first name.
        screen.findViewById(R.id.sbuttonsignup).performClick();
        assertEquals("Please Write First Name", error(screen, R.id.sname));
        set(screen, R.id.sname, "Dev");
        set(screen, R.id.lname, "Sharma");
        set(screen, R.id.semail, "dev@");
        screen.findViewById(R.id.sbuttonsignup).performClick();
        assertEquals("Please Write Valid Email ", error(screen, R.id.semail));
        set(screen, R.id.semail, "dev@example.com");
        set(screen, R.id.smobile, "981001234");
        screen.findViewById(R.id.sbuttonsignup).performClick();
        assertEquals("Please Write Valid Mobile", error(screen, R.id.smobile));
        set(screen, R.id.smobile, "9810012345");
        set(screen, R.id.spwd, "short12");
        screen.findViewById(R.id.sbuttonsignup).performClick();
        assertEquals("Password must be 8 character long ", error(screen, R.id.spwd));
        set(screen, R.id.spwd, "longenough");
        set(screen, R.id.scnfpwd, "longenougH");
        screen.findViewById(R.id.sbuttonsignup).performClick();
        assertEquals("Password does not match", ShadowToast.getTextOfLatestToast());
        // A mismatch stops before any dialog is shown or request is sent.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void signUpWithTheOtpRegistersTheCustomer() throws Exception {
        final SignUpActivity screen = signUpTab();
        submit(screen, "Isha", "Kapoor", "isha@example.com", "9876501234", "tandoori9");
        // the "Signing Up..." progress dialog shows before the request is sent: wait for the answer's toast
        await(() -> "An OTP has been sent to 9876501234".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is the OTP entry dialog, which stays open waiting for the code.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        EditText otp = ShadowDialog.getLatestDialog().findViewById(R.id.et_otp);
        String sent = ShopBackend.data().getAsJsonObject("otps").get("9876501234").getAsString();
        // Picks a code certain to differ from the one sent: 1111 if the sent code is 0000,
        // otherwise 0000.
        otp.setText(sent.equals("0000") ? "1111" : "0000");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sendotp).performClick();
        await(() -> "The OTP you entered is wrong".equals(ShadowToast.getTextOfLatestToast()));

        // The resend toast has the same text as the first one, so only a rise in the toast count
        // proves a new answer arrived.
        int toasts = ShadowToast.shownToastCount();
        int queues = Screens.ShadowVolley.created.get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_resendOtp).performClick();
        await(() -> ShadowToast.shownToastCount() == toasts + 1);
        assertEquals("An OTP has been sent to 9876501234", ShadowToast.getTextOfLatestToast());

        // The sent OTP is read again after the resend, since the backend may have stored a new
        // one.
        otp.setText(ShopBackend.data().getAsJsonObject("otps").get("9876501234").getAsString());
        // The dialog is kept to check after registration that it was dismissed.
        Dialog otpDialog = ShadowDialog.getLatestDialog();
        otpDialog.findViewById(R.id.btn_sendotp).performClick();
        awaitRegistration("isha@example.com");
        await(() -> "Thank you for registering with us".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("tandoori9", customer("isha@example.com").get("password").getAsString());
        // The form's parent is the Sign Up group and its parent the main screen, which is
        // finishing after a successful registration.
        assertTrue(screen.getParent().getParent().isFinishing());
        assertFalse(otpDialog.getWindow().getDecorView().isAttachedToWindow());
        // sending, resending and checking the OTP go through the app's one queue
        assertEquals(queues, Screens.ShadowVolley.created.get());
    }

    @Test
    public void aFailedOtpRequestIsReported() throws Exception {
        SignUpActivity screen = signUpTab();
        submit(screen, "Ravi", "Nair", "ravi@example.com", "9876505678", "masala123");
        await(() -> "An OTP has been sent to 9876505678".equals(ShadowToast.getTextOfLatestToast()));
        Dialog otpDialog = ShadowDialog.getLatestDialog();
        // the server fails on every OTP request
        JsonElement otps = ShopBackend.data().remove("otps");
        try {
            ((EditText) otpDialog.findViewById(R.id.et_otp)).setText("1234");
            otpDialog.findViewById(R.id.btn_sendotp).performClick();
            await(() -> "Request failed: com.android.volley.ClientError".equals(ShadowToast.getTextOfLatestToast()));

            // The failed resend repeats the same message, so a rise in the toast count is what
            // shows the second failure.
            int toasts = ShadowToast.shownToastCount();
            otpDialog.findViewById(R.id.tv_resendOtp).performClick();
            await(() -> ShadowToast.shownToastCount() == toasts + 1);
            assertEquals("Request failed: com.android.volley.ClientError", ShadowToast.getTextOfLatestToast());
            // After the failed resend no dialog is left showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            ShopBackend.data().add("otps", otps);
        }
    }

    @Test
    public void otpScreenRegistersWithTheGivenEmailAndPassword() {
        // The extras carry the form values the OTP screen expects, under the keys it reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendOTPActivity.class)
                .putExtra("firstName", "Neel").putExtra("lastName", "Verma").putExtra("email", "neel@example.com")
                .putExtra("telephone", "9123456780").putExtra("password", "garlicnaan");
        final SendOTPActivity screen = Robolectric.buildActivity(SendOTPActivity.class, intent).setup().get();
        EditText otp = screen.findViewById(R.id.et_otp);
        screen.findViewById(R.id.btn_sendotp).performClick();
        // An empty code is refused locally with the required-field error and sends nothing.
        assertEquals(screen.getString(R.string.field_required), otp.getError().toString());

        JsonElement otps = ShopBackend.data().remove("otps");
        otp.setText("4321");
        screen.findViewById(R.id.btn_sendotp).performClick();
        // With "otps" removed the check request fails, and the error toast is awaited before the
        // data is put back.
        await(() -> "Request failed: com.android.volley.ClientError".equals(ShadowToast.getTextOfLatestToast()));
        ShopBackend.data().add("otps", otps);
        // The count is taken after the screen's first request, so the check below shows that the
        // later request reused that queue.
        int queues = Screens.ShadowVolley.created.get();

        // Storing 4321 for this phone makes the code typed above correct, so the next tap
        // registers the customer.
        ShopBackend.data().getAsJsonObject("otps").addProperty("9123456780", "4321");
        screen.findViewById(R.id.btn_sendotp).performClick();
        awaitRegistration("neel@example.com");
        // After registering, the OTP screen finishes itself.
        await(screen::isFinishing);
        JsonObject neel = customer("neel@example.com");
        assertEquals("garlicnaan", neel.get("password").getAsString());
        assertEquals("9123456780", neel.get("phone").getAsString());
        assertEquals(queues, Screens.ShadowVolley.created.get());
    }
}
