package app.mapper

import app.model.Banner2
import app.model.GameType
import app.model.MoveDirection
import app.model.PlayTutorialType
import app.model.PrizesResult
import com.calvotor.segacatcher.domain.model.CampaignCondition
import com.calvotor.segacatcher.domain.model.Category
import com.calvotor.segacatcher.domain.model.CategoryInfo
import com.calvotor.segacatcher.domain.model.Machine
import com.calvotor.segacatcher.domain.model.PrizeLabelList
import com.calvotor.segacatcher.infrastructure.entity.GetPrizesResponse
import com.calvotor.segacatcher.infrastructure.entity.prizes.Banner
import com.calvotor.segacatcher.infrastructure.entity.prizes.Category.CategoryKind
import com.calvotor.segacatcher.infrastructure.entity.prizes.PlayStatus
import com.calvotor.segacatcher.infrastructure.entity.prizes.Prize
import com.calvotor.segacatcher.infrastructure.entity.prizes.PrizeLabel

fun Banner.toBanner(): Banner2 {
    return Banner2(
        bannerCategory = bannerCategory,
        bannerTitle = bannerTitle,
        bannerUrl = bannerUrl,
        imgUrl = imgUrl,
        productIndex = productIndex,
        serviceCode = serviceCode,
    )
}

fun GetPrizesResponse.toPrizesResult(
    onCategoryMappingError: (Exception) -> Unit
): PrizesResult {
    return PrizesResult(
        banners = data.bannerList?.map { it.toBanner() },
        // Categories that fail to map are reported and skipped
        categories = data.categoryList.mapNotNull {
            try {
                it.toCategory()
            } catch (e: Exception) {
                onCategoryMappingError(e)
                null
            }
        }
    )
}

fun com.calvotor.segacatcher.infrastructure.entity.prizes.Category.toCategory(): Category {

    val kind = CategoryKind.find(masterName)
        ?: throw IllegalArgumentException("Unknown category type: " + masterName)

    return when (kind) {
        CategoryKind.PICK_UP -> {
            Category.PickUp(
                category = CategoryInfo(
                    id = id,
                    name = title,
                    masterName = masterName
                ),
                subCategoryList = subCategoryList.map { subCategory ->
                    Category.PrizeGroup(
                        subCategory = com.calvotor.segacatcher.domain.model.SubCategory.PickUpSubCategory(
                            id = subCategory.id ?: "0",
                            name = subCategory.title ?: ""
                        ),
                        prizes = subCategory.prizeList.map { it.toPrize() }
                    )
                }
            )
        }

        CategoryKind.NEW_PRIZE -> {
            Category.NewPrize(
                category = CategoryInfo(
                    id = id,
                    name = title,
                    masterName = masterName
                ),
                prizes = subCategoryList
                    .flatMap { subCategory ->
                        subCategory.prizeList.map { it.toPrize() }
                    }
            )
        }

        CategoryKind.RANKING -> {
            Category.Ranking(
                category = CategoryInfo(
                    id = id,
                    name = title,
                    masterName = masterName
                ),
                prizes = subCategoryList
                    .flatMap { subCategory ->
                        subCategory.prizeList.map { it.toPrize() }
                    }
            )
        }

        CategoryKind.RECOMMEND -> {
            val logicId = this.logicId
                ?: throw IllegalStateException("Recommend category logicId is null")
            Category.Recommend(
                category = CategoryInfo(
                    id = id,
                    name = title,
                    masterName = masterName
                ),
                prizes = subCategoryList
                    .flatMap { subCategory ->
                        subCategory.prizeList.map { it.toPrize() }
                    },
                logicId = logicId,
            )
        }

        CategoryKind.CHARACTER -> {
            Category.Character(
                category = CategoryInfo(
                    id = id,
                    name = title,
                    masterName = masterName
                ),
                subCategoryList = subCategoryList.map { subCategory ->
                    Category.PrizeGroup(
                        subCategory = com.calvotor.segacatcher.domain.model.SubCategory.CharacterSubCategory(
                            id = subCategory.id ?: "0",
                            name = subCategory.title ?: ""
                        ),
                        prizes = subCategory.prizeList.map { it.toPrize() }
                    )
                }
            )
        }

        CategoryKind.GENRE -> {
            Category.Genre(
                category = CategoryInfo(
                    id = id,
                    name = title,
                    masterName = masterName
                ),
                subCategoryList = subCategoryList.map { subCategory ->
                    Category.PrizeGroup(
                        subCategory = com.calvotor.segacatcher.domain.model.SubCategory.GenreSubCategory(
                            id = subCategory.id ?: "0",
                            name = subCategory.title ?: ""
                        ),
                        prizes = subCategory.prizeList.map { it.toPrize() }
                    )
                }
            )
        }

        CategoryKind.PRACTICE -> {
            Category.Practice(
                category = CategoryInfo(
                    id = id,
                    name = title,
                    masterName = masterName
                ),
                prize = subCategoryList.first().prizeList.first().toPrize()
            )
        }
    }
}

fun com.calvotor.segacatcher.infrastructure.entity.prizes.Machine.toMachine(): Machine {
    return Machine(
        serviceCode = serviceCode,
        controllerIp = controllerIp,
        streamerIp = streamerIp,
        controllerPort = controllerPort,
        streamerPort = streamerPort,
        moveType = MoveDirection.factory(moveType),
        daiNumber = daiNumber.toInt(),
        playType = playType,
        playTypeId = PlayTutorialType.factory(playTypeId),
        playStatus = playStatus.toPlayStatus2(),
        machineType = GameType.factory(machineType),
        hostName = daiNumber + daiIdentifier,
        serviceProductId = serviceProductId
    )
}

fun PlayStatus.toPlayStatus2(): com.calvotor.segacatcher.domain.model.Prize.PlayStatus2 {
    return when (this) {
        PlayStatus.PLAYABLE -> com.calvotor.segacatcher.domain.model.Prize.PlayStatus2.PLAYABLE
        PlayStatus.NOW_PLAYING -> com.calvotor.segacatcher.domain.model.Prize.PlayStatus2.NOW_PLAYING
        PlayStatus.MAINTENANCE -> com.calvotor.segacatcher.domain.model.Prize.PlayStatus2.MAINTENANCE
        PlayStatus.OUT_OF_STOCK -> com.calvotor.segacatcher.domain.model.Prize.PlayStatus2.OUT_OF_STOCK
    }
}

fun Prize.toPrize(): com.calvotor.segacatcher.domain.model.Prize {
    return com.calvotor.segacatcher.domain.model.Prize(
        id = id,
        productIndex = productIndex,
        name = title,
        genreId = genreId,
        servicePrice = servicePrice,
        priceTicket = priceTicket,
        imageUrl = imageUrl,
        campaignCondition = campaign?.let {
            if (it.nonTargetMessage == null) {
                CampaignCondition.PlayableCampaignBooth(it.campaignPoint)
            } else {
                CampaignCondition.UnplayableCampaignBooth(it.nonTargetMessage)
            }
        } ?: CampaignCondition.NotCampaignBooth,
        playStatus = playStatus.toPlayStatus2(),
        isPractice = isPractice,
        machineList = machineList.map { it.toMachine() },
        labels = if (labels.isNullOrEmpty())
            null
        else PrizeLabelList(
            first = labels[0].toPrizeLabel(),
            second = if (labels.size < 2) null else labels[1].toPrizeLabel()
        )
    )
}

fun PrizeLabel.toPrizeLabel(): com.calvotor.segacatcher.domain.model.PrizeLabel {
    return com.calvotor.segacatcher.domain.model.PrizeLabel(
        text = this.text,
        textColor = this.textColor,
        backgroundColor = this.backgroundColor
    )
}
