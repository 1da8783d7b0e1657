package com.priravik.tools.remoteconfig

/** The app's remote config (DependencyFactory2 27): Firebase's, whose getInstance() it calls. */
typealias RemoteConfigManager = com.google.firebase.remoteconfig.FirebaseRemoteConfig
