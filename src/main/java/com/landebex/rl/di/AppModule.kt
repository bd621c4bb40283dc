/*
 * Hilt module in the singleton component that provides a default Gson and builds
 * BiometricDataManager from it; neither provider is scoped.
 */
package com.landebex.rl.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.landebex.rl.biometric.BiometricDataManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    @Provides
    fun provideGson(): Gson {
        return GsonBuilder().create()
    }

    @Provides
    fun provideBiometricDataManager(gson: Gson): BiometricDataManager {
        return BiometricDataManager(gson)
    }
}
