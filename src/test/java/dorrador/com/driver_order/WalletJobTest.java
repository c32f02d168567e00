/*
 * Walks the wallet screen through a promo code, a card top-up and a transfer to another driver,
 * checking the snackbar text after each action and the balances the backend keeps. Setup gives the
 * backend a code worth 50000 and two free trips, a card worth 200000 and a second driver to
 * receive money. The transfer form is tried with each field missing or wrong in turn before it
 * succeeds.
 */
package dorrador.com.driver_order;


import org.junit.Test;

import backend.Driver;
import dorrador.com.driver_order.modules.payment.PaymentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WalletJobTest extends JobTest {
    @Test
    public void promoCodeTopUpCardAndTransferMoveTheBalances() {
        host.backend.addPromoCode("PROMO50", 50000, 2);
        host.backend.addCard("CARD200", 200000);
        Driver other = host.backend.addDriver("0907654321", "other", "51B-67890", "Cuong", "Le", "cuong@example.com");
        login();
        tap(R.id.lnl_payment);
        assertTrue(screen() instanceof PaymentActivity);
        assertEquals("đ0", text(R.id.tv_number_amount));

        type(R.id.edt_input_code, "PROMO50");
        act(R.id.tv_add_promotion_code);
        assertEquals(message(R.string.str_promotion_code_added), snackbar());
        assertEquals(50000, driver.getPromotionBalance(), 0);
        assertEquals(2, driver.getFreeTrips());
        // The same code a second time is refused as already used.
        type(R.id.edt_input_code, "PROMO50");
        act(R.id.tv_add_promotion_code);
        assertEquals(message(R.string.str_promotion_code_already_use), snackbar());
        type(R.id.edt_input_code, "NOPE");
        act(R.id.tv_add_promotion_code);
        assertEquals(message(R.string.str_promotion_code_not_exist), snackbar());

        tap(R.id.layout_expand_nap_the);
        type(R.id.edt_input_nap_the_code, "CARD200");
        act(R.id.tv_nap_the_input);
        assertEquals(message(R.string.str_napthe_added), snackbar());
        assertEquals(200000, driver.getAccountBalance(), 0);

        // Back to the wallet: the balances come from the server again.
        tap(R.id.btnBack);
        tap(R.id.lnl_payment);
        // Amounts show with a dot between thousands, so 50000 reads đ50.000.
        assertEquals("đ50.000", text(R.id.tv_number_amount));
        assertEquals("2" + message(R.string.str_free_trip), text(R.id.tv_number_free_trip));
        assertEquals("đ200.000", text(R.id.tvTkChuyenTIen));

        tap(R.id.layout_expand_chuyen_tien);
        tap(R.id.cb_for_driver);
        act(R.id.tv_chuyen_tien_input);
        assertEquals(message(R.string.str_input_sdt), snackbar());
        type(R.id.edt_input_sdt_chuyen_tien, "0907654321");
        type(R.id.edt_input_so_tien, "."); // no amount
        act(R.id.tv_chuyen_tien_input);
        assertEquals(message(R.string.str_input_transfer_money), snackbar());
        // 300000 is more than the 200000 balance, so it is refused.
        type(R.id.edt_input_so_tien, "300000");
        act(R.id.tv_chuyen_tien_input);
        assertEquals(message(R.string.str_error_not_transfer_big_money), snackbar());
        type(R.id.edt_input_so_tien, "80000");
        // A wrong password leaves the balance untouched.
        type(R.id.edt_input_mk_chuyen_tien, "wrong");
        act(R.id.tv_chuyen_tien_input);
        assertEquals(message(R.string.txt_error_input_right_password_transfer), snackbar());
        assertEquals(200000, driver.getAccountBalance(), 0);
        type(R.id.edt_input_mk_chuyen_tien, PASSWORD);
        act(R.id.tv_chuyen_tien_input);
        assertEquals(message(R.string.str_chuyentien_added), snackbar());
        // 200000 less the 80000 sent leaves 120000, and the other driver gains 80000.
        assertEquals(120000, driver.getAccountBalance(), 0);
        assertEquals(80000, other.getAccountBalance(), 0);
    }

    /** Taps a button and lets the message it brings replace the one showing. */
    private void act(int id) {
        tap(id);
        // Each check reads the snackbar right after act, so the wait must let this tap's message
        // show.
        host.advance(1000);
    }

    /**
     * Text of a string resource, to compare with the snackbar.
     */
    private String message(int id) {
        return screen().getString(id);
    }
}
