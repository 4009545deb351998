// Stand-in for the sign-in service's email-action settings builder.
package auth

class SettingsBuilder
