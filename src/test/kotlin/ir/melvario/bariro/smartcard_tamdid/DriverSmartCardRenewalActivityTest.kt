/*
 * Opens the smart-card renewal screen from the dashboard and waits for the server's 150,000 toman
 * fee before any step. A new request needs a picked image and a confirmed fee; after that, the
 * screen shows a pending card and a lower wallet balance. The tabs list completed and rejected
 * requests. A completed one downloads its card, and a rejected one reopens the form to be resent
 * without a fee. The test answers the gallery pick itself through shadows.
 */
package ir.melvario.bariro.smartcard_tamdid

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import ir.melvario.bariro.Device
import ir.melvario.bariro.R
import ir.melvario.bariro.Steps
import ir.melvario.bariro.text
import ir.melvario.bariro.mali.omormali
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The driver's smart-card renewal requests by tab, a new one with an image and its fee, a rejected one resent free. */
@RunWith(RobolectricTestRunner::class)
class DriverSmartCardRenewalActivityTest {
    /** The renewal screen of [device], once the server's fee shows. */
    private fun renewal(device: String) = Steps.fromDashboard<DriverSmartCardRenewalActivity>(device, R.id.chat_layout).also { screen ->
        assertTrue(Steps.until { screen.text(R.id.tvServiceFee) == "150,000 تومان" })
    }

    /**
     * isShown also needs every parent to be visible, not only the view itself.
     */
    private fun shown(screen: Activity, id: Int) = screen.findViewById<View>(id).isShown

    /** Picks an image in the gallery that the screen opens: a PNG that the content resolver gives for its Uri. */
    private fun pickImage(screen: Activity) {
        screen.findViewById<View>(R.id.cardPickImage).performClick()
        // The click must have started an activity for result, and its intent is answered below.
        val pick = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        val image = Uri.parse("content://gallery.example/images/7")
        val png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR42mOQqzgBRwzEcQAuchXhc9vZUQAAAABJRU5ErkJggg==", 0)
        // The content resolver hands out the PNG bytes for that Uri, so the screen can decode the
        // pick as a real image.
        shadowOf(screen.contentResolver).registerInputStreamSupplier(image) { png.inputStream() }
        // Delivers the pick as RESULT_OK with the Uri as data, as a gallery would.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().setData(image))
    }

    private fun tab(screen: Activity, position: Int): RecyclerView {
        screen.findViewById<TabLayout>(R.id.tabLayout).getTabAt(position)!!.select()
        // Position 1 shows completed requests, and any other position is read as the rejected
        // list, so only 1 and 2 are passed here.
        val list = screen.findViewById<RecyclerView>(if (position == 1) R.id.rvCompleted else R.id.rvRejected)
        // Waits until the chosen list holds exactly one row, since both tabs used here hold one
        // request.
        assertTrue(Steps.until { Steps.rows(list).size == 1 })
        return list
    }

    @Test
    fun sendsANewRequestWithAnImageAndPaysTheFee() {
        val screen = renewal("5f1c2a9e7b3d4001")
        assertEquals("250,000 تومان", screen.text(R.id.tvWalletBalance))
        pickImage(screen)
        assertTrue(shown(screen, R.id.ivSelectedPreview))
        screen.findViewById<View>(R.id.btnSubmitRequest).performClick()
        assertTrue(Steps.dialogText().contains("مبلغ 150,000 تومان از کیف پول شما کسر"))
        Steps.press()

        assertTrue(Steps.until { shown(screen, R.id.cardActivePending) })
        // The upload completes before the pending card shows, so the progress reads 100.
        assertEquals(100, screen.findViewById<ProgressBar>(R.id.progressBarUpload).progress)
        // 250,000 less the 150,000 fee.
        assertEquals("100,000 تومان", screen.text(R.id.tvWalletBalance))
        // The new request is numbered 3.
        assertTrue(screen.text(R.id.tvActivePendingDetails).contains("#3"))

        // The document sent, as the server gives it back.
        screen.findViewById<View>(R.id.btnViewPendingDoc).performClick()
        val preview = Steps.dialog()!!.window!!.decorView
        assertTrue(Steps.until { Steps.all<ImageView>(preview).any { it.drawable is BitmapDrawable } })
    }

    @Test
    fun resendsARejectedRequestFreeAndDownloadsARenewedCard() {
        val screen = renewal("5f1c2a9e7b3d4001")
        tab(screen, 1).getChildAt(0).findViewById<View>(R.id.btnActionDownloadOrEdit).performClick()
        val downloads = shadowOf(screen.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // The completed row's button queues its card file with DownloadManager, so the first
        // queued request carries the file URL.
        assertEquals("https://backend.example/api/php/tamdid_smart_card/file.php?name=kart_1.png", shadowOf(downloads.getRequest(0)).uri.toString())

        val rejected = tab(screen, 2).getChildAt(0)
        assertEquals("علت رد: تصویر برگه معاینه خوانا نیست.", rejected.text(R.id.tvItemAdminNotes))
        rejected.findViewById<View>(R.id.btnActionDownloadOrEdit).performClick()
        assertTrue(Steps.until { shown(screen, R.id.formContainer) })
        screen.findViewById<View>(R.id.btnSubmitRequest).performClick()
        assertTrue(Steps.dialogText().contains("هزینه‌ای کسر نمی‌شود"))
        Steps.press()

        assertTrue(Steps.until { shown(screen, R.id.cardActivePending) })
        assertTrue(screen.text(R.id.tvActivePendingDetails).contains("#2"))
        // Resending rejected request #2 costs nothing, so the balance stays at 250,000.
        assertEquals("250,000 تومان", screen.text(R.id.tvWalletBalance))
    }

    @Test
    fun aNewRequestNeedsAnImageAndTheFee() {
        // This driver has no image and too small a balance. The missing image is refused by toast
        // before the fee is checked, and the short balance then leads to the wallet screen.
        val screen = renewal("5f1c2a9e7b3d4002")
        screen.findViewById<View>(R.id.btnSubmitRequest).performClick()
        assertEquals("لطفاً عکس برگه معاینه پزشکی را بارگذاری کنید.", Steps.toast())
        pickImage(screen)
        screen.findViewById<View>(R.id.btnSubmitRequest).performClick()
        assertTrue(Steps.dialogText().contains("کسری موجودی کیف پول"))
        Steps.press()
        assertEquals(omormali::class.java.name, Device.next(screen)!!.component!!.className)
    }
}
