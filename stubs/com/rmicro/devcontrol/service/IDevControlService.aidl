// Stand-in for a body-camera vendor's device-control service binder.
package com.rmicro.devcontrol.service;

interface IDevControlService {
}
