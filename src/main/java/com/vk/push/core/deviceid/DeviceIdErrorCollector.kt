package com.vk.push.core.deviceid

import com.vk.push.core.DeviceIdRepository

import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector that forwards device ID errors to the crash reporter.
 *
 * Receives errors for [CollectDeviceIdErrorsUseCase] and reports them as non-fatal.
 */
internal class DeviceIdErrorCollector<T>(
    private val useCase: CollectDeviceIdErrorsUseCase
) : FlowCollector<DeviceIdRepository.DeviceIdError> {

    override suspend fun emit(value: DeviceIdRepository.DeviceIdError) {
        // The error's message is passed as issueKey, so errors with the same message are reported
        // under one key.
        useCase.crashSender.nonFatalReport(value.exception, value.message)
    }
}
