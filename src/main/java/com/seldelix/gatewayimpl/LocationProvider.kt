/*
 * Exposes the device's last known location as a stream of ObservableResult<Location3> values. Each
 * subscription to getLocation either emits a permission error or starts a one-off lastLocation
 * request on the fused location provider. The success or failure of that request is pushed into a
 * shared BehaviorSubject. Because the subject replays its latest value, a subscriber may first
 * receive an earlier result, then the fresh one once the request completes. Every current
 * subscriber receives every result.
 */
package com.seldelix.gatewayimpl

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import io.reactivex.Observable
import io.reactivex.Scheduler
import com.google.android.gms.location.LocationServices
import io.reactivex.subjects.BehaviorSubject
import app.model.detail.Location3
import app.analytics.LocationProvider as LocationGateway
import app.model.detail.ObservableResult
import app.fonts.callback.PermissionChecker

class LocationProvider(
    private val context: Context,
    private val scheduler: Scheduler,
) : LocationGateway {

    private val locationSubject: BehaviorSubject<ObservableResult<Location3>> = BehaviorSubject.create()

    private fun toLocationResponse(deviceLocation: Location?): ObservableResult<Location3> {
        // lastLocation can yield null when there is no cached fix, and that case becomes an error
        // result. Only latitude and longitude are copied into the result.
        return if (deviceLocation != null) {
            ObservableResult.createResponse(
                true,
                Location3.builder()
                    .setLatitude(deviceLocation.latitude)
                    .setLongitude(deviceLocation.longitude)
                    .build(),
                null
            )
        } else {
            errorResponse(Exception("Location not provided"))
        }
    }

    private fun errorResponse(exception: Exception): ObservableResult<Location3> {
        return ObservableResult.createResponse(false, null, exception)
    }

    /**
     * The missing-permission suppression depends on getLocation calling hasLocationPermission
     * before this method.
     */
    @SuppressLint("MissingPermission")
    private fun requestLastLocation(context: Context) {
        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
        fusedLocationProviderClient.lastLocation
            .addOnSuccessListener { location: Location? ->
                locationSubject.onNext(toLocationResponse(location))
            }
            .addOnFailureListener { e ->
                locationSubject.onNext(errorResponse(e))
            }
    }

    /**
     * Either fine or coarse permission is enough.
     */
    private fun hasLocationPermission(context: Context): Boolean =
        PermissionChecker.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || PermissionChecker.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)

    override fun getLocation(): Observable<ObservableResult<Location3>> {
        // doOnSubscribe runs once per subscriber, so each subscription starts a new lookup.
        // subscribeOn moves the permission check and the start of the request onto the scheduler.
        // The listeners then deliver results on whatever thread the Play services Task uses.
        return locationSubject
            .doOnSubscribe {
                if (!hasLocationPermission(context)) {
                    locationSubject.onNext(errorResponse(Exception("Permission not available")))
                } else {
                    requestLastLocation(context)
                }
            }
            .subscribeOn(scheduler)
    }
}
