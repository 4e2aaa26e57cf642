package com.norrevex.genesisapp.utils

import java.util.Calendar
import java.util.Date

object AgeCalculator {

    class Age(val years: Int)

    /**
     * Whole years from birthDate to today. The year counts once the birthday's month and day are
     * reached: someone born 2000-06-15 is 23 on 2024-06-14 and 24 on 2024-06-15.
     */
    @JvmStatic
    fun calculateAge(birthDate: Date): Age {
        val birth = Calendar.getInstance().apply { time = birthDate }
        val today = Calendar.getInstance()
        var years = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR)
        val birthdayNotReached = today.get(Calendar.MONTH) < birth.get(Calendar.MONTH) ||
                (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH) &&
                        today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))
        if (birthdayNotReached) years--
        return Age(years)
    }
}
