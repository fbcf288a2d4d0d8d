/*
 * Purchase states: loading, success with a message and balance, or an error message.
 */
package ir.melvario.bariro.service

sealed class PurchaseResult {
    object Loading : PurchaseResult()
    data class Success(val message: String, val newBalance: Long) : PurchaseResult()
    data class Error(val message: String) : PurchaseResult()
}
