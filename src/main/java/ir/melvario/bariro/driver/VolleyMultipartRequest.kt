/*
 * Builds a Volley request whose body is multipart/form-data made of text fields and file bytes,
 * and passes the raw NetworkResponse to the listener. Callers fill the request with addStringParam
 * and addByteFilePart before it is queued. getBody then writes every text part, then every file
 * part, then the closing boundary. Both stores are LinkedHashMaps, so parts keep their insertion
 * order, and a repeated key replaces its earlier value. The response is not decoded here, and its
 * body stays as bytes for the listener.
 */
package ir.melvario.bariro.driver

import com.android.volley.AuthFailureError
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyLog
import com.android.volley.toolbox.HttpHeaderParser

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.util.LinkedHashMap

open class VolleyMultipartRequest(
    method: Int,
    url: String,
    private val listener: Response.Listener<NetworkResponse>,
    errorListener: Response.ErrorListener
) : Request<NetworkResponse>(
    method,
    url,
    errorListener
) {
    private val twoHyphens = "--"
    private val lineEnd = "\r\n"
    /**
     * Each instance gets its own boundary from the current time. The same value is announced in
     * the content type and written between parts, so the two must match.
     */
    private val boundary = "apiclient-" + System.currentTimeMillis()

    private val mimeType: String = "multipart/form-data;boundary=$boundary"

    @Throws(AuthFailureError::class)
    override fun getHeaders(): Map<String, String> {
        // If the superclass gives null, an empty map is returned instead.
        return super.getHeaders() ?: LinkedHashMap()
    }

    override fun getBodyContentType(): String {
        return this.mimeType
    }

    @Throws(AuthFailureError::class)
    override fun getBody(): ByteArray {
        val bos = ByteArrayOutputStream()
        val dos = DataOutputStream(bos)

        try {
            // populate text payload
            for ((key, value) in stringParams) {
                buildTextPart(
                    dos,
                    key,
                    value
                )
            }

            // populate data byte payload
            for ((key, value) in byteData) {
                buildDataPart(
                    dos,
                    value,
                    key
                )
            }

            // The closing delimiter adds "--" after the boundary. With boundary apiclient-123, the
            // body ends with "--apiclient-123--\r\n".
            dos.writeBytes(this.twoHyphens + this.boundary + this.twoHyphens + this.lineEnd)

            return bos.toByteArray()
        } catch (e: IOException) {
            VolleyLog.e("IOException writing multipart data: ${e.message}")
            // A write failure sends an empty body instead of throwing.
            return ByteArray(0)
        } finally {
            try {
                dos.close()
                bos.close()
            } catch (e: IOException) {
                VolleyLog.e("IOException closing streams: ${e.message}")
            }
        }
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<NetworkResponse> {
        return try {
            // The cache entry is built from the response headers, and the response itself passes
            // through unchanged.
            Response.success(
                response,
                HttpHeaderParser.parseCacheHeaders(response)
            )
        } catch (e: Exception) {
            Response.error<NetworkResponse>(
                ParseError(e)
            )
        }
    }

    override fun deliverResponse(response: NetworkResponse) {
        listener.onResponse(response)
    }

    @Throws(IOException::class)
    private fun buildTextPart(
        dataOutputStream: DataOutputStream,
        parameterName: String,
        parameterValue: String
    ) {
        // Each part is laid out as a delimiter line, header lines, a blank line, the value, then
        // CRLF. writeBytes keeps only the low byte of each char, so header text is expected to be
        // ASCII. The value itself is UTF-8 encoded.
        dataOutputStream.writeBytes(this.twoHyphens + this.boundary + this.lineEnd)
        dataOutputStream.writeBytes(
            "Content-Disposition: form-data; name=\"" +
                    parameterName +
                    "\"" +
                    this.lineEnd
        )
        dataOutputStream.writeBytes("Content-Type: text/plain; charset=UTF-8" + this.lineEnd)
        dataOutputStream.writeBytes(this.lineEnd)
        dataOutputStream.write(parameterValue.toByteArray(Charsets.UTF_8))
        dataOutputStream.writeBytes(this.lineEnd)
    }

    @Throws(IOException::class)
    private fun buildDataPart(
        dataOutputStream: DataOutputStream,
        dataFile: DataPart,
        inputName: String
    ) {
        dataOutputStream.writeBytes(this.twoHyphens + this.boundary + this.lineEnd)
        dataOutputStream.writeBytes(
            ("Content-Disposition: form-data; name=\"" +
                    inputName +
                    "\"; filename=\"" + dataFile.fileName + "\"" + this.lineEnd)
        )
        // The Content-Type line is left out when the type is blank or whitespace only.
        if (dataFile.type.trim().isNotEmpty()) {
            dataOutputStream.writeBytes("Content-Type: " + dataFile.type + this.lineEnd)
        }
        dataOutputStream.writeBytes(this.lineEnd)

        // File bytes are copied raw, with no encoding.
        dataOutputStream.write(dataFile.content)

        dataOutputStream.writeBytes(this.lineEnd)
    }

    /*
		File part of the multipart payload.
	*/
    data class DataPart(
        var fileName: String,
        var content: ByteArray,
        var type: String
    )

    /**
     * These maps are filled by the add methods and read only when getBody builds the body.
     */
    private val byteData: MutableMap<String, DataPart> = LinkedHashMap()
    private val stringParams: MutableMap<String, String> = LinkedHashMap()

    /*
		Helper function for adding string form payload.
	*/
    fun addStringParam(
        key: String,
        value: String
    ) {
        stringParams[key] = value
    }

    fun addByteFilePart(
        paramName: String,
        fileName: String,
        data: ByteArray,
        type: String
    ) {
        // Adding a second file under the same paramName replaces the first one.
        byteData[paramName] = DataPart(
            fileName,
            data,
            type
        )
    }
}
