package com.calvotor.segacatcher.domain.model

/**
 * 機種タイプ（サーバーの machine_type: "normal" / "sub_camera"）
 *
 * @property hasSubCamera サブカメラ（横カメラ）があるか
 */
enum class MachineType(val hasSubCamera: Boolean) {
    NORMAL(false),
    SUB_CAMERA(true),
    ;

    fun canSwitchCamera(): Boolean = hasSubCamera

    companion object {
        fun factory(value: String): MachineType =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: NORMAL
    }
}
