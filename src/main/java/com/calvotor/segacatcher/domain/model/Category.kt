/*
 * Models a prize category as a sealed, serializable family whose variants hold prizes singly, as a
 * flat list, or grouped under a typed subcategory. Each variant implements
 * copyWithPrizePlayStatusList to return a value with play statuses taken from a shared
 * PrizePlayStatus list. Grouped variants delegate per group to PrizeGroup, and flat-list variants
 * pass their list to applyPrizePlayStatus. Every path builds new objects through data-class copy,
 * except Practice, which may return itself.
 */
package com.calvotor.segacatcher.domain.model

import kotlinx.serialization.Serializable

@Serializable
sealed interface Category {

    /**
     * Every copy below leaves this value as it is, since no copy call sets it.
     */
    val categoryInfo: CategoryInfo

    /**
     * @param subCategoryList SubCategoryに応じたPrize列
     */
    @Serializable
    data class Genre(
        override val categoryInfo: CategoryInfo,
        val subCategoryList: List<PrizeGroup<SubCategory.GenreSubCategory>>
    ) : Category {

        /**
         * Rebuilds each group through PrizeGroup.copyWithPrizePlayStatusList, keeping group order
         * and each subCategory; an empty list yields an empty list.
         */
        override fun copyWithPrizePlayStatusList(prizePlayStatusList: List<PrizePlayStatus>): Category {
            return copy(
                subCategoryList = subCategoryList.map {
                    it.copyWithPrizePlayStatusList(prizePlayStatusList)
                }
            )
        }
    }

    /**
     * @param subCategoryList SubCategoryに応じたPrize列
     */
    @Serializable
    data class Character(
        override val categoryInfo: CategoryInfo,
        val subCategoryList: List<PrizeGroup<SubCategory.CharacterSubCategory>>
    ) : Category {

        override fun copyWithPrizePlayStatusList(prizePlayStatusList: List<PrizePlayStatus>): Category {
            return copy(
                subCategoryList = subCategoryList.map {
                    it.copyWithPrizePlayStatusList(prizePlayStatusList)
                }
            )
        }
    }

    /**
     * Prize単体で出てくるカテゴリ
     */
    @Serializable
    data class Practice(
        override val categoryInfo: CategoryInfo,
        val prize: Prize
    ) : Category {

        override fun copyWithPrizePlayStatusList(prizePlayStatusList: List<PrizePlayStatus>): Category {
            // If several statuses share the prize's id, firstOrNull takes the earliest one in the
            // list.
            val prizePlayStatus = prizePlayStatusList.firstOrNull {
                it.prizeId == prize.id
            }
            return if (prizePlayStatus != null) {
                copy(
                    prize = prize.copy(
                        playStatus = prizePlayStatus.playStatus
                    )
                )
            } else {
                // With no matching status the same instance is returned, so callers may get either
                // this or a fresh copy.
                this
            }
        }
    }

    @Serializable
    data class PickUp(
        override val categoryInfo: CategoryInfo,
        val subCategoryList: List<PrizeGroup<SubCategory.PickUpSubCategory>>
    ) : Category {

        override fun copyWithPrizePlayStatusList(prizePlayStatusList: List<PrizePlayStatus>): Category {
            return copy(
                subCategoryList = subCategoryList.map {
                    it.copyWithPrizePlayStatusList(prizePlayStatusList)
                }
            )
        }
    }

    @Serializable
    data class NewPrize(
        override val categoryInfo: CategoryInfo,
        val prizeList: List<Prize>
    ) : Category {

        override fun copyWithPrizePlayStatusList(prizePlayStatusList: List<PrizePlayStatus>): Category {
            return copy(
                prizeList = applyPrizePlayStatus(prizeList, prizePlayStatusList)
            )
        }
    }
    
    /**
     * Generic over the subcategory so that Genre, Character and PickUp each keep groups of their
     * own subcategory type.
     */
    @Serializable
    data class PrizeGroup<T : SubCategory>(
        val subCategory: T,
        val prizeList: List<Prize>
    ) {

        /**
         * Only prizeList is replaced; subCategory carries over, and the result keeps the same type
         * parameter T.
         */
        fun copyWithPrizePlayStatusList(prizePlayStatusList: List<PrizePlayStatus>): PrizeGroup<T> {
            return copy(
                prizeList = applyPrizePlayStatus(prizeList, prizePlayStatusList)
            )
        }
    }

    @Serializable
    data class Ranking(
        override val categoryInfo: CategoryInfo,
        val prizeList: List<Prize>
    ) : Category {

        override fun copyWithPrizePlayStatusList(prizePlayStatusList: List<PrizePlayStatus>): Category {
            return copy(
                prizeList = applyPrizePlayStatus(prizeList, prizePlayStatusList)
            )
        }
    }

    @Serializable
    data class Recommend(
        override val categoryInfo: CategoryInfo,
        val prizeList: List<Prize>,
        val logicId: String
    ) : Category {

        /**
         * logicId carries over into the copy unchanged, alongside categoryInfo.
         */
        override fun copyWithPrizePlayStatusList(prizePlayStatusList: List<PrizePlayStatus>): Category {
            return copy(
                prizeList = applyPrizePlayStatus(prizeList, prizePlayStatusList)
            )
        }
    }

    /**
     * Implementations return Category rather than their own type, so a caller that needs a
     * specific variant must match or cast the result.
     */
    fun copyWithPrizePlayStatusList(prizePlayStatusList: List<PrizePlayStatus>): Category
}
