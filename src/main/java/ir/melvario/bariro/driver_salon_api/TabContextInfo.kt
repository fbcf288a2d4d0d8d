package ir.melvario.bariro.driver_salon_api

// مدل اطلاعات مشترک بین تب‌ها
data class TabContextInfo(
    val isActiveTabHamlOrNobat: Boolean,
    val hamlOrNobatStatusType: String?
)
