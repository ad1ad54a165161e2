package app.privacy

/** The user's choice in PrivacyPolicyDialog. */
enum class PrivacyAction { AGREE, BUY_APP }
