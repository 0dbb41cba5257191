/*
 * Builds one map of properties shared by every analytics event. App version, device, locale, time
 * zone and project id are written once in the constructor. The advertising id and location are
 * added later, when their asynchronous streams deliver a result. Both subscriptions start before
 * the static entries are filled, so their callbacks can write at the same time as the constructor;
 * every writer locks the map's monitor. Each subscription is disposed after its first emission,
 * whether or not that emission succeeded, so this class never retries a failed result.
 */
package com.seldelix.interactor

import app.analytics.ConfigProvider
import app.analytics.LocationProvider
import app.analytics.ProjectIdProvider
import app.analytics.StringStreamProvider
import app.model.detail.ObservableResult
import app.model.detail.Location3
import io.reactivex.Scheduler
import com.seldelix.entity.keys.EventProperties
import io.reactivex.disposables.CompositeDisposable

class CommonEventPropertiesInteractor(
    private val platformInformationGateway: ConfigProvider,
    private val networkInformationGateway: ProjectIdProvider,
    private val locationGateway: LocationProvider,
    private val advertisingIdGateway: StringStreamProvider,
    private val backgroundThreadScheduler: Scheduler
) {

    /**
     * Shared by every event. SeldeLixEventCreator clones it per event. The advertising id and
     * location keys are added only when their results arrive, so earlier clones lack them.
     * Every write, and SeldeLixEventCreator's clone, holds the map's own monitor.
     */
    val commonProperties = hashMapOf<String, Any>()

    /**
     * The two streams use separate composites, so disposing one leaves the other running. In
     * RxJava, a disposable added to an already-disposed composite is disposed at once.
     */
    private val advertisingIdDisposables = CompositeDisposable()
    private val locationDisposables = CompositeDisposable()

    init {
        subscribeToAdvertisingId()
        subscribeToLocation()
        // The lock spans all three static writers because the advertising id and location
        // callbacks, started just above on the background scheduler, may already be writing to the
        // map.
        synchronized(commonProperties) {
            addAppInfo()
            addDeviceInfo()
            addNetworkInfo()
        }
    }

    private fun addAppInfo() {
        // When applicationDetail is null, neither version key is set. When it is present,
        // versionName and versionCode must be non-null, or the !! throws out of the constructor.
        val applicationDetailModel = platformInformationGateway.config.applicationDetail
        if (applicationDetailModel != null) {
            commonProperties[EventProperties.APP_VERSION.key] =
                applicationDetailModel.versionName!!
            commonProperties[EventProperties.APP_VERSION_CODE.key] =
                applicationDetailModel.versionCode!!
        }
    }

    private fun addDeviceInfo() {
        val deviceDetailModel = platformInformationGateway.config.deviceDetail
        if (deviceDetailModel != null) {
            // The Android id is added only when it is non-empty; the other device fields are
            // written as given.
            if (!deviceDetailModel.getAndroidId().isNullOrEmpty()) {
                commonProperties[EventProperties.ANDROID_ID.key] = deviceDetailModel.androidId!!
            }
            commonProperties[EventProperties.DEVICE_MAUFACTURER.key] = deviceDetailModel.deviceManufacturer
            commonProperties[EventProperties.DEVICE_MODEL.key] = deviceDetailModel.deviceModel
            commonProperties[EventProperties.OS_VERSION.key] = deviceDetailModel.osVersion
            // The API level is stored as its string form, so 30 becomes "30".
            commonProperties[EventProperties.OS_API_LEVEL.key] = deviceDetailModel.osApiLevel.toString()
        }
        val locale = platformInformationGateway.config.deviceSettingDetail
        if (locale != null) {
            commonProperties[EventProperties.DEVICE_LOCALE.key] = locale.getDeviceDefaultLocale()
            commonProperties[EventProperties.DEVICE_TIMEZONE.key] = locale.getTimeZone()
        }
    }

    private fun addNetworkInfo() {
        // The value stored under the NETWORK key is whatever getProjectId returns.
        commonProperties[EventProperties.NETWORK.key] = networkInformationGateway.getProjectId()
    }

    private fun addAdvertisingId(advertisingIDResponseModel: ObservableResult<String>) {
        // A failed result adds no key. A successful result must carry a non-null value, or the !!
        // throws inside the subscriber.
        if (advertisingIDResponseModel.isSuccessful) {
            synchronized(commonProperties) {
                commonProperties[EventProperties.ADVERTISEMENT_ID.key] =
                    advertisingIDResponseModel.value!!
            }
        }
    }

    private fun addLocation(locationResponseModel: ObservableResult<Location3>) {
        if (locationResponseModel.isSuccessful) {
            // A successful result with a null value adds nothing. Longitude and latitude are
            // written under one lock, so a clone sees both of them or neither.
            locationResponseModel.value?.apply {
                synchronized(commonProperties) {
                    commonProperties[EventProperties.LONGITUDE.key] = getLongitude()
                    commonProperties[EventProperties.LATITUDE.key] = getLatitude()
                }
            }
        }
    }

    private fun disposeAdvertisingIdSubscription() {
        advertisingIdDisposables.dispose()
    }

    private fun disposeLocationSubscription() {
        locationDisposables.dispose()
    }

    private fun subscribeToAdvertisingId() {
        val disposable = advertisingIdGateway.getStringStream()
            .subscribeOn(backgroundThreadScheduler)
            .subscribe { responseModel: ObservableResult<String> -> onAdvertisingIdReceived(responseModel) }
        // Because subscribeOn moves the work to the background scheduler, the first result can
        // arrive before this add; the composite is then already disposed, so add disposes this
        // disposable immediately.
        advertisingIdDisposables.add(disposable)
    }

    private fun onAdvertisingIdReceived(responseModel: ObservableResult<String>) {
        addAdvertisingId(responseModel)
        // Disposing right after the first result means any later emissions of the stream are
        // ignored.
        disposeAdvertisingIdSubscription()
    }

    private fun subscribeToLocation() {
        val disposable = locationGateway.getLocation()
            .subscribeOn(backgroundThreadScheduler)
            .subscribe { locationResponseModel: ObservableResult<Location3> -> onLocationReceived(locationResponseModel) }
        locationDisposables.add(disposable)
    }

    private fun onLocationReceived(locationResponseModel: ObservableResult<Location3>) {
        addLocation(locationResponseModel)
        disposeLocationSubscription()
    }
}
