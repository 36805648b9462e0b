package com.zoho.livechat.android.modules.common.ui.result.entities

/** Why a call can't be placed: d, no app on the device can place it. */
enum class SalesIQError { d }
