/*
 * Copies the four fields of the point-info response's data into a GendaPointInfo, in constructor
 * order.
 */
package app.mapper

import app.model.GendaPointInfo
import com.calvotor.segacatcher.infrastructure.entity.GetGendaPointInfoResponse

fun GetGendaPointInfoResponse.toGendaPointInfo() = GendaPointInfo(
    data.isGendaIdUser,
    data.availablePoints,
    data.gendaPointPageUrl,
    data.gendaPointComboUrl
)
