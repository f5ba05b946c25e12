#!/bin/sh
# Makes the replacement backend's TLS key and certificate, target/stub-tls.p12: stubs/server serves
# HTTPS with it and the test JVM trusts it (javax.net.ssl.trustStore in pom.xml). The certificate
# names every https host that the app's sources name.
set -e
ks=target/stub-tls.p12
[ -f $ks ] && exit 0
mkdir -p target
san=$(grep -rhoE "https://[a-z0-9.-]+\.example" src/main | sed 's|https://|dns:|' | sort -u | paste -sd, -)
keytool -genkeypair -keystore $ks -storetype PKCS12 -storepass stubtls -alias stub -keyalg RSA -keysize 2048 \
  -validity 3650 -dname CN=stub -ext "SAN=$san" 2>/dev/null
