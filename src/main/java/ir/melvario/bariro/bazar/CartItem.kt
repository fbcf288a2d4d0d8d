package ir.melvario.bariro.bazar

data class CartItem(
    val product: Product,
    var tedad: Int
) {
    // ضربی کردن قیمت خالص بر تعداد (بر حسب تومان)
    fun getMablaghKhalesRadif(): Long {
        return product.gheymatVahed * tedad
    }

    // مبلغ مالیات ارزش افزوده (VAT) بر اساس درصد ارزش افزوده کالا
    fun getMablaghVatRadif(): Long {
        // Example: 3 units at 1,000 with 9 percent gives 3,000 × 9 / 100 = 270. A half rounds up.
        return Math.round(getMablaghKhalesRadif() * product.darsadArzeshAfzoodeh / 100.0)
    }

    // هزینه ارسال ردیف بر اساس نوع ارسال کالا
    fun getMablaghErsalRadif(): Long {
        // Only "hazine_dar" charges shipping. Any other or unknown value costs nothing.
        return when (product.noeErsal) {
            "hazine_dar" -> product.hazineErsalVahed * tedad
            "paskerayeh", "raygan" -> 0L
            else -> 0L
        }
    }

    // جمع خالص، ارزش افزوده و هزینه ارسال ردیف
    fun getMablaghKolRadif(): Long {
        return getMablaghKhalesRadif() + getMablaghVatRadif() + getMablaghErsalRadif()
    }
}
