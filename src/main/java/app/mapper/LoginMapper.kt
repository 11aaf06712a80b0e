/*
 * Turns a login response into LoginData, mapping every user record to a LoginUser and passing the
 * other response fields through unchanged.
 */
package app.mapper

import app.model.Country
import app.model.LoginData
import app.model.LoginUser
import com.calvotor.segacatcher.infrastructure.entity.GetLoginResponse

fun GetLoginResponse.toLoginData(): LoginData {

    // Only the first user decides the migration-dialog flag; with an empty user list this is null.
    val userInfo = data.userInfo.firstOrNull()
    // A null userInfo compares unequal to the code, so the flag passed below becomes false.
    val isJapaneseUser = userInfo?.country == Country.JA.code
    return LoginData(
        result,
        data.userInfo.map { u ->
            LoginUser(
                u.id,
                u.key,
                u.userName,
                u.point.toInt(),
                u.level.toInt(),
                u.email,
                u.phone,
                u.locale,
                u.country,
                u.isPremium,
                u.gendaId
            )
        },
        data.agreementList,
        data.loginBonus,
        data.popupNews,
        data.needTermsConsent,
        if (isJapaneseUser) data.showGendaIdMigrationDialog else false
    )
}
