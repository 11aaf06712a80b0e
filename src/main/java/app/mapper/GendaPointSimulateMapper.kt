/*
 * Builds a GendaPointSimulateV2 from the response's data, passing the current and future return
 * rates and future awarded points by position.
 */
package app.mapper

import app.model.GendaPointSimulateV2
import com.calvotor.segacatcher.infrastructure.entity.GetGendaPointSimulateV2Response

fun GetGendaPointSimulateV2Response.toGendaPointSimulateV2() =
    GendaPointSimulateV2(
        data.currentReturnRate,
        data.futureReturnRate,
        data.futureAwardedPoints
    )
