#!/usr/bin/env bash
# Stand-in for the serial cable between the program and the gauge: Debian's socat joins a
# pseudo-terminal pair. The program's end is /dev/COMn, which jSerialComm opens for "COMn";
# the gauge's end is /tmp/gaugeN, which the gauge stand-in (GaugeStandIn) opens.
# Needs root, for /dev. Runs until stopped.
# Usage: bash stubs/cable.sh N        (N is 1 to 4)
n=${1:?usage: cable.sh N}
exec socat pty,link=/dev/COM$n,raw,echo=0 pty,link=/tmp/gauge$n,raw,echo=0
