/*
 * Holds the SharedPreferences key names that the local data sources and their delegates pass as
 * keys. The interface declares no members, so only these companion constants are used. Changing a
 * value here leaves data already saved under the old key unreachable.
 */
package com.garrolin.router.source.local

internal interface ILocalDataSource {

    companion object {
        /**
         * Contains a %s placeholder, so it must be formatted before use rather than passed to
         * SharedPreferences as it stands.
         */
        const val SP_VERIFY_TIME = "SP_VERIFY_TIME_%s"
        const val SP_USER_TOKEN = "SP_USER_TOKEN"
        const val SP_IS_LOGIN = "SP_IS_LOGIN"
        const val SP_USER_BEAN = "SP_USER_BEAN"
        const val SP_VIP_BEAN = "SP_VIP_BEAN"
        const val SP_SUPPORT_DEVICE_LIST = "SP_SUPPORT_DEVICE_LIST"
        const val SP_SUPPORT_DEVICE_NAME_LIST = "SP_SUPPORT_DEVICE_NAME_LIST"
        const val SP_SEARCH_GAME_CONFIG_MODIFIED = "SP_SEARCH_GAME_CONFIG_MODIFIED"
        const val SP_SEARCH_GAME_CONFIG_LIST = "SP_SEARCH_GAME_CONFIG_LIST"
        const val SP_SEARCH_GAME_CONFIG_DEFAULT_LIST = "SP_SEARCH_GAME_CONFIG_DEFAULT_LIST"
        const val SP_ROUTER_GAME_LIST = "SP_ROUTER_GAME_LIST"
        const val SP_PHONE_GAME_LIST = "SP_PHONE_GAME_LIST"
        const val SP_PHONE_GAME = "SP_PHONE_GAME"

        // 是否赞同用户协议
        const val IS_AGREE_USER_AGREEMENT = "is_agree_user_agreement"
        const val SP_IS_SHOW_ALL_DEVICE = "SP_IS_SHOW_ALL_DEVICE"

        /**
         * Unlike the SP_ keys above, these values are lowercase, so a stored entry has to be
         * looked up by exactly this spelling.
         */
        const val GAME_BANNER_MODIFIED_MAP = "game_banner_modified_map"
        const val GAME_ACCELERATE_LIST = "game_accelerate_list"
        const val NODE_SELECT_AUTOMATIC = "node_select_automatic"
    }

}
