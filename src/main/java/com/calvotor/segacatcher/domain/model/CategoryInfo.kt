/*
 * Serializable model carrying a category's id, title and master name.
 */
package com.calvotor.segacatcher.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class CategoryInfo(val id: Int, val title: String, val masterName: String)
