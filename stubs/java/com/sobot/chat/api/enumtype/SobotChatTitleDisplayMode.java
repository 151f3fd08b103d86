/*
 * Stand-in for the Sobot customer-service SDK's SobotChatTitleDisplayMode
 * (com.sobot.chat.api.enumtype). Only the constant the app uses (CustomerHandler).
 */
package com.sobot.chat.api.enumtype;

public enum SobotChatTitleDisplayMode {
    Default
}
