package app.ui.organisms

import model.GendaPointSimulateV2
import model.GendaPointsInfo
import model.PointValidationError

data class GendaPointDialogState(
    val gendaPointsInfo: GendaPointsInfo,
    val usePoints: Boolean,
    val inputPoints: String,
    val pointValidationError: PointValidationError?,
    val isSimulateLoading: Boolean,
    val simulatedRateInfo: GendaPointSimulateV2?,
    val isSimulateError: Boolean,
)
