/*
 * Runs after a stock check finishes. It restores the final submit button, then opens order
 * confirmation if stock is fine and the cart has items. When wallet payment is chosen but the
 * balance is short, it first asks whether to switch to online payment.
 */
package ir.melvario.bariro.bazar

import android.widget.RadioButton

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder

internal class BazarCheckoutStockCheck(
    private val btnFinalSubmitOrder: MaterialButton,
    private val rbPayWallet: RadioButton,
    private val bazar: Bazar,
    private val address: String,
    private val postalCode: String,
    private val dialog: BottomSheetDialog,
    private val rbPayOnline: RadioButton
) : Function1<Boolean, Unit> {
    override fun invoke(stockIsOk: Boolean) {
        // This runs before the stock test, so the button becomes usable again even when stock
        // fails or the cart is empty.
        btnFinalSubmitOrder.isEnabled = true
        btnFinalSubmitOrder.text = "تایید و پرداخت نهایی سفارش"

        if (stockIsOk && !CartManager.isEmpty) {
            // Any state other than the wallet radio being checked counts as online, including when
            // neither radio is checked.
            val selectedMethod = if (rbPayWallet.isChecked) "wallet" else "online"
            val finalAmount = CartManager.getFinalPayableAmount()

            // The test is strictly less than. Example: amount 120,000 with balance 100,000 opens
            // the dialog, while a balance of exactly 120,000 goes straight to confirmation.
            if (selectedMethod == "wallet" && bazar.currentUserInfo.walletBalance < finalAmount) {
                MaterialAlertDialogBuilder(bazar)
                    .setTitle("عدم موجودی کافی در کیف پول")
                    .setMessage("مبلغ قابل پرداخت ${CartManager.formatPrice(finalAmount)} تومان است، اما موجودی کیف پول شما ${CartManager.formatPrice(bazar.currentUserInfo.walletBalance)} تومان می‌باشد.\n\nآیا مایلید مستقیم از طریق درگاه بانکی پرداخت کنید؟")
                    .setPositiveButton("پرداخت از درگاه بانکی") { _, _ ->
                        rbPayOnline.isChecked = true
                        // Ticks the online radio so the sheet matches the switched method, then
                        // confirms with online and the same amount.
                        bazar.showConfirmOrderDialog(address, postalCode, "online", finalAmount, dialog)
                    }
                    .setNegativeButton("انصراف", null)
                    .show()
            } else {
                // The wallet path reaches this call only when the balance covers the amount.
                bazar.showConfirmOrderDialog(address, postalCode, selectedMethod, finalAmount, dialog)
            }
        }
    }
}
