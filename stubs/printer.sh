#!/usr/bin/env bash
# Stand-in for the printer: installs Debian's CUPS, the lpr command that Java prints through and
# the cups-pdf virtual printer, starts the CUPS scheduler and makes cups-pdf the default
# destination, so File > Print gives a PDF file in ~/PDF. Needs root.
# Usage: bash stubs/printer.sh
set -e
if [ ! -x /usr/sbin/cupsd ] || [ ! -x /usr/bin/lpr ] || [ ! -e /usr/lib/cups/backend/cups-pdf ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq cups cups-bsd cups-pdf >/dev/null
fi
pgrep -x cupsd >/dev/null || cupsd
for i in $(seq 50); do lpstat -r >/dev/null 2>&1 && break; sleep 0.2; done
lpadmin -p PDF -E -v cups-pdf:/ -P /usr/share/ppd/cups-pdf/CUPS-PDF_opt.ppd 2>/dev/null
lpadmin -d PDF
