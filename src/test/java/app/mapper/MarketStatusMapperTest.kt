package app.mapper

import app.model.AppUpdateType
import app.util.json
import com.calvotor.segacatcher.domain.model.MarketStatus
import com.calvotor.segacatcher.infrastructure.entity.GetMarketStatusResponse
import org.junit.Assert.assertEquals
import org.junit.Test

class MarketStatusMapperTest {

    private fun decode(body: String): MarketStatus =
        json.decodeFromString(GetMarketStatusResponse.serializer(), body).data.toMarketStatus()

    @Test
    fun commStartResponseBecomesMaintenanceOrUpdateState() {
        assertEquals(
            MarketStatus.Open(AppUpdateType.Mandatory("https://store.example/app")),
            decode("""{"result":"200","message":"","data":{"market_status":1,"update_type":1,"update_url":"https://store.example/app","extra":0}}"""),
        )
        assertEquals(
            MarketStatus.FullMaintenance("<p>maintenance</p>"),
            decode("""{"result":"200","message":"","data":{"market_status":3,"maintenance_message":"<p>maintenance</p>"}}"""),
        )
        assertEquals(
            MarketStatus.Close("closed"),
            decode("""{"result":"200","message":"","data":{"market_status":0,"maintenance_message":"closed"}}"""),
        )
        assertEquals(MarketStatus.Idle, decode("""{"result":"200","message":"","data":{"market_status":9}}"""))
    }
}
