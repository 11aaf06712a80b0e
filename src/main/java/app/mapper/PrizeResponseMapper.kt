/*
 * Turns the prize-listing response entities into domain models. toPrizesResult copies banners and
 * hands each category to toCategory, which picks a domain Category variant from the category's
 * masterName tag. Every variant converts its prizes through toPrize, which in turn maps machines
 * with toMachine, statuses with toPlayStatus2 and labels with toPrizeLabel. Any exception raised
 * inside one category's conversion is caught in toPrizesResult and reported to the caller's
 * callback, and that category is dropped so the others still appear. The functions keep no state.
 */
package app.mapper

import app.model.Banner as Banner2
import app.model.Prizes
import com.calvotor.segacatcher.domain.model.MachineType
import com.calvotor.segacatcher.domain.model.MoveType
import com.calvotor.segacatcher.domain.model.PlayTutorialType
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

/**
 * Copies each banner field unchanged into the app model type imported as Banner2.
 */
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

/**
 * Returns categories in response order, minus those that threw, and calls onCategoryMappingError
 * once per dropped category during this call. A null bannerList stays null rather than becoming
 * empty.
 */
fun GetPrizesResponse.toPrizesResult(
    onCategoryMappingError: (Exception) -> Unit
): Prizes {
    return Prizes(
        bannerList = data.bannerList?.map { it.toBanner() },
        // Categories that fail to map are reported and skipped
        categoryList = data.categoryList.mapNotNull {
            // Catches an unknown masterName tag, a Recommend without logicId, a Practice with no
            // subcategory or prize, and any failure in nested prize or machine conversion. With
            // three categories where the second throws, the result holds the first and third.
            try {
                it.toCategory()
            } catch (e: Exception) {
                onCategoryMappingError(e)
                null
            }
        }
    )
}

/**
 * Throws rather than returning null on bad input, so callers other than toPrizesResult must catch
 * for themselves. The when has no else branch, so a new CategoryKind needs a branch here before
 * this compiles.
 */
fun com.calvotor.segacatcher.infrastructure.entity.prizes.Category.toCategory(): Category {

    // fromTag yields null for a tag it does not know, which becomes an IllegalArgumentException
    // naming the tag.
    val kind = CategoryKind.fromTag(masterName)
        ?: throw IllegalArgumentException("Unknown category type: " + masterName)

    return when (kind) {
        // Keeps the subcategory grouping; a missing subcategory id becomes "0" and a missing title
        // an empty name, the same defaults the Character and Genre branches use.
        CategoryKind.PICK_UP -> {
            Category.PickUp(
                categoryInfo = CategoryInfo(
                    id = id,
                    title = title,
                    masterName = masterName
                ),
                subCategoryList = subCategoryList.map { subCategory ->
                    Category.PrizeGroup(
                        subCategory = com.calvotor.segacatcher.domain.model.SubCategory.PickUpSubCategory(
                            id = subCategory.id ?: "0",
                            name = subCategory.title ?: ""
                        ),
                        prizeList = subCategory.prizeList.map { it.toPrize() }
                    )
                }
            )
        }

        // Discards the grouping: prizes of all subcategories are joined in order, so subcategories
        // holding 2 and 3 prizes yield one list of 5. Ranking and Recommend flatten the same way.
        CategoryKind.NEW_PRIZE -> {
            Category.NewPrize(
                categoryInfo = CategoryInfo(
                    id = id,
                    title = title,
                    masterName = masterName
                ),
                prizeList = subCategoryList
                    .flatMap { subCategory ->
                        subCategory.prizeList.map { it.toPrize() }
                    }
            )
        }

        CategoryKind.RANKING -> {
            Category.Ranking(
                categoryInfo = CategoryInfo(
                    id = id,
                    title = title,
                    masterName = masterName
                ),
                prizeList = subCategoryList
                    .flatMap { subCategory ->
                        subCategory.prizeList.map { it.toPrize() }
                    }
            )
        }

        // logicId is required only for this kind; null throws, which skips the category in
        // toPrizesResult.
        CategoryKind.RECOMMEND -> {
            val logicId = this.logicId
                ?: throw IllegalStateException("Recommend category logicId is null")
            Category.Recommend(
                categoryInfo = CategoryInfo(
                    id = id,
                    title = title,
                    masterName = masterName
                ),
                prizeList = subCategoryList
                    .flatMap { subCategory ->
                        subCategory.prizeList.map { it.toPrize() }
                    },
                logicId = logicId,
            )
        }

        CategoryKind.CHARACTER -> {
            Category.Character(
                categoryInfo = CategoryInfo(
                    id = id,
                    title = title,
                    masterName = masterName
                ),
                subCategoryList = subCategoryList.map { subCategory ->
                    Category.PrizeGroup(
                        subCategory = com.calvotor.segacatcher.domain.model.SubCategory.CharacterSubCategory(
                            id = subCategory.id ?: "0",
                            name = subCategory.title ?: ""
                        ),
                        prizeList = subCategory.prizeList.map { it.toPrize() }
                    )
                }
            )
        }

        CategoryKind.GENRE -> {
            Category.Genre(
                categoryInfo = CategoryInfo(
                    id = id,
                    title = title,
                    masterName = masterName
                ),
                subCategoryList = subCategoryList.map { subCategory ->
                    Category.PrizeGroup(
                        subCategory = com.calvotor.segacatcher.domain.model.SubCategory.GenreSubCategory(
                            id = subCategory.id ?: "0",
                            name = subCategory.title ?: ""
                        ),
                        prizeList = subCategory.prizeList.map { it.toPrize() }
                    )
                }
            )
        }

        // Uses only the first prize of the first subcategory and ignores the rest; first() throws
        // NoSuchElementException when either list is empty.
        CategoryKind.PRACTICE -> {
            Category.Practice(
                categoryInfo = CategoryInfo(
                    id = id,
                    title = title,
                    masterName = masterName
                ),
                prize = subCategoryList.first().prizeList.first().toPrize()
            )
        }
    }
}

/**
 * moveType, playTypeId and machineType go through each domain type's factory and playStatus
 * through toPlayStatus2, while displayName is built from daiNumber and daiIdentifier. Any
 * exception here propagates up through toPrize.
 */
fun com.calvotor.segacatcher.infrastructure.entity.prizes.Machine.toMachine(): Machine {
    return Machine(
        serviceCode = serviceCode,
        controllerIp = controllerIp,
        streamerIp = streamerIp,
        controllerPort = controllerPort,
        streamerPort = streamerPort,
        moveType = MoveType.factory(moveType),
        daiNumber = daiNumber.toInt(),
        playTypeText = playType,
        playTutorialType = PlayTutorialType.factory(playTypeId),
        playStatus = playStatus.toPlayStatus2(),
        machineType = MachineType.factory(machineType),
        displayName = daiNumber + daiIdentifier,
        serviceProductId = serviceProductId
    )
}

/**
 * Maps each entity status to the domain constant of the same name; with no else branch, a new
 * status must be added here before this compiles.
 */
fun PlayStatus.toPlayStatus2(): com.calvotor.segacatcher.domain.model.Prize.PlayStatus {
    return when (this) {
        PlayStatus.PLAYABLE -> com.calvotor.segacatcher.domain.model.Prize.PlayStatus.PLAYABLE
        PlayStatus.NOW_PLAYING -> com.calvotor.segacatcher.domain.model.Prize.PlayStatus.NOW_PLAYING
        PlayStatus.MAINTENANCE -> com.calvotor.segacatcher.domain.model.Prize.PlayStatus.MAINTENANCE
        PlayStatus.OUT_OF_STOCK -> com.calvotor.segacatcher.domain.model.Prize.PlayStatus.OUT_OF_STOCK
    }
}

fun Prize.toPrize(): com.calvotor.segacatcher.domain.model.Prize {
    // labelList is null when labels is null or empty. One label fills first only, and from a list
    // of three only the first two are kept.
    return com.calvotor.segacatcher.domain.model.Prize(
        id = id,
        productIndex = productIndex,
        title = title,
        genreId = genreId,
        servicePrice = servicePrice,
        priceTicket = priceTicket,
        imageUrl = imageUrl,
        campaignBoothCondition = campaign?.let {
            // No campaign gives NotCampaignBooth. A campaign with no nonTargetMessage is playable
            // with its campaignPoint; otherwise it is unplayable and carries that message.
            if (it.nonTargetMessage == null) {
                CampaignCondition.PlayableCampaignBooth(it.campaignPoint)
            } else {
                CampaignCondition.UnplayableCampaignBooth(it.nonTargetMessage)
            }
        } ?: CampaignCondition.NotCampaignBooth,
        playStatus = playStatus.toPlayStatus2(),
        isPractice = isPractice,
        machineList = machineList.map { it.toMachine() },
        labelList = if (labels.isNullOrEmpty())
            null
        else PrizeLabelList(
            first = labels[0].toPrizeLabel(),
            second = if (labels.size < 2) null else labels[1].toPrizeLabel()
        )
    )
}

/**
 * Only renames fields: textColor and backgroundColor pass through as textColorCode and
 * backgroundColorCode without conversion.
 */
fun PrizeLabel.toPrizeLabel(): com.calvotor.segacatcher.domain.model.PrizeLabel {
    return com.calvotor.segacatcher.domain.model.PrizeLabel(
        text = this.text,
        textColorCode = this.textColor,
        backgroundColorCode = this.backgroundColor
    )
}
