// Stand-in for a body-camera vendor's device-control service connector.
package com.rmicro.devcontrol.service;

public class DevControlService {
}
