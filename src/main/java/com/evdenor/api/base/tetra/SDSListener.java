package com.evdenor.api.base.tetra;

public class SDSListener {
}
