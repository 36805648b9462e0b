package com.zoho.livechat.android.modules.knowledgebase.domain.entities

/** A knowledge-base resource; [Data] is one resource as a list shows it. */
class SalesIQResource {
    class Data(val id: String?, val title: String?)
}
