/*
 * Holds separate weekly and daily lists of ranked prizes.
 */
package app.model

import com.calvotor.segacatcher.domain.model.Prize

data class RankingPrizes(val weekly: List<Prize>, val daily: List<Prize>)
