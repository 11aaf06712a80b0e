package app.mapper

import app.util.json
import com.calvotor.segacatcher.domain.model.CampaignCondition
import com.calvotor.segacatcher.domain.model.Category
import com.calvotor.segacatcher.domain.model.MoveType
import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.infrastructure.entity.GetPrizesResponse
import org.junit.Assert.assertEquals
import org.junit.Test

class PrizeResponseMapperTest {

    private val machine = """{"service_code":"S1","controller_ip":"127.0.0.1","streamer_ip":"127.0.0.1",
        "controller_port":9000,"streamer_port":9001,"move_type":"left","dai_number":"14","dai_identifier":"A",
        "play_type":"2 button","play_type_id":1,"play_status":"PLAYABLE","machine_type":"normal","service_product_id":77}"""

    private fun prize(id: String, extra: String = "") = """{"id":"$id","product_index":1,"title":"Prize $id","genre_id":3,
        "service_price":100,"price_ticket":1,"image_url":"https://img.example/$id.png","play_status":"OUT_OF_STOCK",
        "machine_list":[$machine]$extra}"""

    @Test
    fun prizesResponseBecomesBannersAndCategories() {
        val body = """{"result":"200","message":"","data":{
          "banner_list":[{"banner_category":"event","banner_title":"Big","banner_url":"https://web.example/e","img_url":"https://img.example/b.png"}],
          "category_list":[
            {"title":"New","id":1,"master_name":"new_prize","sub_category_list":[{"prize_list":[${prize("10")}]},{"prize_list":[${prize("11", ""","campaign":{"campaign_point":50,"url":"u"}""")}]}]},
            {"title":"Genres","id":2,"master_name":"genre","sub_category_list":[{"id":"5","title":"Figures","prize_list":[${prize("12")}]}]},
            {"title":"Broken","id":3,"master_name":"no_such_kind","sub_category_list":[]},
            {"title":"Recommend","id":4,"master_name":"recommend","sub_category_list":[]}
          ]}}"""
        val errors = mutableListOf<Exception>()

        val result = json.decodeFromString(GetPrizesResponse.serializer(), body).toPrizesResult { errors.add(it) }

        assertEquals(listOf("Big"), result.bannerList!!.map { it.bannerTitle })
        // 種類の分からないカテゴリと logic_id の無いおすすめは報告して飛ばす
        assertEquals(2, errors.size)
        assertEquals(listOf("new_prize", "genre"), result.categoryList.map { it.categoryInfo.masterName })
        val newPrizes = result.categoryList[0] as Category.NewPrize
        assertEquals(listOf("10", "11"), newPrizes.prizeList.map { it.id })
        assertEquals(CampaignCondition.NotCampaignBooth, newPrizes.prizeList[0].campaignBoothCondition)
        assertEquals(CampaignCondition.PlayableCampaignBooth(50), newPrizes.prizeList[1].campaignBoothCondition)
        val genre = result.categoryList[1] as Category.Genre
        assertEquals("Figures", genre.subCategoryList.single().subCategory.name)
        val mapped = genre.subCategoryList.single().prizeList.single()
        assertEquals(Prize.PlayStatus.OUT_OF_STOCK, mapped.playStatus)
        assertEquals(MoveType.LEFT, mapped.machineList.single().moveType)
        assertEquals("14A", mapped.machineList.single().displayName)
    }
}
