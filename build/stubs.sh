#!/bin/bash
# Makes the hosts file and the key and trust stores that the server replacements in stubs/host use.
set -e
