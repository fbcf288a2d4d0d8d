package ir.melvario.bariro

import java.io.File
import org.junit.runner.Description
import org.junit.runner.notification.RunListener
import stubs.backend.Backend

/**
 * Surefire runs this listener (app/pom.xml): it starts the backend stand-in (stubs/backend) once for the whole
 * test run, before any test, and loads its data afresh before each test.
 */
class StandInBackend : RunListener() {
    override fun testRunStarted(description: Description?) {
        Backend.start(File(System.getProperty("backend.data")), File(System.getProperty("javax.net.ssl.trustStore")),
            System.getProperty("javax.net.ssl.trustStorePassword"))
    }

    override fun testStarted(description: Description?) = Backend.reset()

    companion object {
        /**
         * Lets the payment gateway stand-in answer paid until the next test (test code only). The stand-in's
         * classes are loaded outside Robolectric's sandbox, so a test reaches them through the system class loader.
         */
        fun paymentsPaid() {
            val payments = ClassLoader.getSystemClassLoader().loadClass("stubs.backend.Payments")
            payments.getMethod("setPaid", Boolean::class.javaPrimitiveType).invoke(payments.getField("INSTANCE").get(null), true)
        }
    }
}
