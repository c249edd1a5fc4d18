package com.calvodex.sdp.msp.model

// The asset screens' placeholders and association labels, read as properties; each read builds a fresh value.
val selectDepartmentModel get() = getSelectDepartmentModel()
val selectProductModel get() = getSelectProductModel()
val notInAnySiteModel get() = getNotInAnySiteModel()
val associatedToUserString get() = getAssociatedToUserString()
val associatedToAssetString get() = getAssociatedToAssetString()
