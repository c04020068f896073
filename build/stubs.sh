#!/bin/bash
# Makes the hosts file and the key and trust stores that the server replacements in stubs/host use:
# every host the app names resolves to 127.0.0.1, where one HTTPS server answers with a certificate
# naming them all. Kept when the host list is unchanged.
set -e
d=target/stubs
hosts="dev.backend-service.example console.backend-service.example portal.example api.omnivore.io
apisandbox.dev.clover.com subscription.vendor.example save-data-test.example api.rollbar.com"
mkdir -p $d
line="127.0.0.1 localhost $(echo $hosts)"
[ -f $d/server.jks ] && [ -f $d/trust.jks ] && [ "$(cat $d/hosts 2>/dev/null)" = "$line" ] && exit 0
rm -f $d/server.jks $d/trust.jks $d/server.cer
san=$(for h in $hosts; do printf 'dns:%s,' $h; done)
keytool -genkeypair -keystore $d/server.jks -storepass changeit -keypass changeit -alias server -keyalg RSA \
  -keysize 2048 -validity 3650 -dname CN=localhost -ext "SAN=${san%,}" 2>/dev/null
keytool -exportcert -keystore $d/server.jks -storepass changeit -alias server -file $d/server.cer
keytool -importcert -noprompt -keystore $d/trust.jks -storepass changeit -alias server -file $d/server.cer
echo "$line" > $d/hosts
