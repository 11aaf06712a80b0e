/*
 * Immutable snapshot of a points dialog: point info, whether points are used, the raw typed amount
 * and its error, plus simulation flags and result.
 */
package app.ui.organisms

import app.model.GendaPointSimulateV2
import app.model.GendaPointsInfo
import app.model.PointValidationError

data class GendaPointDialogState(
    val gendaPointsInfo: GendaPointsInfo,
    val usePoints: Boolean,
    val inputPoints: String,
    val pointValidationError: PointValidationError?,
    val isSimulateLoading: Boolean,
    val simulatedRateInfo: GendaPointSimulateV2?,
    val isSimulating: Boolean,
)
